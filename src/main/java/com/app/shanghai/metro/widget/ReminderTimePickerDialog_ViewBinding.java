/*
 * Connects ReminderTimePickerDialog's two wheels and its text view to their layout ids, and sends
 * clicks on the cancel and confirm buttons to its onViewClicked. The constructor does all the
 * wiring; unbind clears the fields and listeners again and may run only once.
 */
package com.app.shanghai.metro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.library.widget.wheel.MyWheelView;
import com.app.shanghai.metro.R;

public class ReminderTimePickerDialog_ViewBinding<T extends ReminderTimePickerDialog> implements Unbinder {
	protected T target;
	/**
	 * The two buttons are kept so unbind can detach their click listeners.
	 */
	private View view604963772;
	private View view604963773;

	@UiThread
	public ReminderTimePickerDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws IllegalStateException when the id is absent from the layout or the view is not of
		// the expected type.
		target.mWheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'mWheelHour'", MyWheelView.class);
		target.mWheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'mWheelMinute'", MyWheelView.class);
		target.mTvContentTime = Utils.findRequiredViewAsType(source, R.id.tv_content_time, "field 'mTvContentTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
		view604963772 = view;
		// DebouncingOnClickListener drops clicks that follow too quickly, so a double tap on
		// confirm notifies the listener once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
		view604963773 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is cleared at the end of the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mWheelHour = null;
		target.mWheelMinute = null;
		target.mTvContentTime = null;

		// Removing the listeners drops the anonymous classes' references to the dialog.
		view604963772.setOnClickListener(null);
		view604963772 = null;
		view604963773.setOnClickListener(null);
		view604963773 = null;

		this.target = null;
	}
}
