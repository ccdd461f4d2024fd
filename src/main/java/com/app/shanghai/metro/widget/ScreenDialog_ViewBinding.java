/*
 * Binds ScreenDialog's image view and sends clicks on the service and share areas to its onClick
 * through debouncing listeners. The constructor does all the wiring. unbind clears the field and
 * detaches both listeners, and throws if it runs a second time.
 */
package com.app.shanghai.metro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ScreenDialog_ViewBinding<T extends ScreenDialog> implements Unbinder {
	protected T target;
	private View view604964483;
	private View view604963941;

	@UiThread
	public ScreenDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws IllegalStateException if the id is absent from the layout or the view is not an
		// ImageView.
		target.ivScreen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'ivScreen'", ImageView.class);
		// Method-only binding: the view is kept in a field so unbind can detach its listener, but
		// ScreenDialog holds no field for it.
		view = Utils.findRequiredView(source, R.id.ll_service, "method 'onClick'");
		view604964483 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
		view604963941 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is null after the first unbind, so a repeat call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivScreen = null;

		// Removing the listeners drops the references to the dialog held by the anonymous classes.
		view604964483.setOnClickListener(null);
		view604964483 = null;
		view604963941.setOnClickListener(null);
		view604963941 = null;

		this.target = null;
	}
}
