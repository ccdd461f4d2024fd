/*
 * Connects RideMenuDialog's container, its six clickable menu items and its two divider views to
 * their layout ids. Each clickable item is assigned to its field and given a debouncing listener
 * that calls onViewClicked. The constructor does all the wiring; unbind clears the fields and
 * detaches the listeners, and a second call throws.
 */
package com.app.shanghai.metro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class RideMenuDialog_ViewBinding<T extends RideMenuDialog> implements Unbinder {
	protected T target;
	/**
	 * One field per clickable item, kept so unbind can remove its click listener; the divider
	 * views and the container get no listener, so they have no field here.
	 */
	private View view604963799;
	private View view604963800;
	private View view604963801;
	private View view604963805;
	private View view604963802;
	private View view604963806;

	@UiThread
	public RideMenuDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The container is only bound, not clickable, so a single typed lookup is enough.
		target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.dialog_layout, "field 'mDialogLayout'", FrameLayout.class);
		// The same lookup fills the field and receives the click listener; castView throws if the
		// view is not a TextView.
		view = Utils.findRequiredView(source, R.id.tv_pause_use, "field 'mTvPauseUse' and method 'onViewClicked'");
		target.mTvPauseUse = Utils.castView(view, R.id.tv_pause_use, "field 'mTvPauseUse'", TextView.class);
		view604963799 = view;
		// DebouncingOnClickListener ignores clicks that follow too quickly, so one tap sends one
		// OnSureClick and one dismiss.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_refresh_code, "field 'mTvRefreshCode' and method 'onViewClicked'");
		target.mTvRefreshCode = Utils.castView(view, R.id.tv_refresh_code, "field 'mTvRefreshCode'", TextView.class);
		view604963800 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_use_help, "field 'mTvUseHelp' and method 'onViewClicked'");
		target.mTvUseHelp = Utils.castView(view, R.id.tv_use_help, "field 'mTvUseHelp'", TextView.class);
		view604963801 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Bound like the other items, so the v_bom entry is clickable as well as the one whose
		// text setTextValue changes.
		view = Utils.findRequiredView(source, R.id.v_bom, "field 'vBom' and method 'onViewClicked'");
		target.vBom = Utils.castView(view, R.id.v_bom, "field 'vBom'", TextView.class);
		view604963805 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The dividers are plain Views whose visibility setBomGone() toggles; they are never
		// clickable.
		target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
		target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
		view = Utils.findRequiredView(source, R.id.tv_hometick, "field 'tvHometick' and method 'onViewClicked'");
		target.tvHometick = Utils.castView(view, R.id.tv_hometick, "field 'tvHometick'", TextView.class);
		view604963802 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Last of the six clickable items; tv_desk pairs with viewLine for the desk setting.
		view = Utils.findRequiredView(source, R.id.tv_desk, "field 'tvDesk' and method 'onViewClicked'");
		target.tvDesk = Utils.castView(view, R.id.tv_desk, "field 'tvDesk'", TextView.class);
		view604963806 = view;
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
		// Guards against a second unbind, because target is set to null at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mDialogLayout = null;
		target.mTvPauseUse = null;
		target.mTvRefreshCode = null;
		target.mTvUseHelp = null;
		target.vBom = null;
		target.line = null;
		target.viewLine = null;
		target.tvHometick = null;
		target.tvDesk = null;

		// Detaching each listener drops the anonymous classes' references to the dialog before the
		// fields are cleared.
		view604963799.setOnClickListener(null);
		view604963799 = null;
		view604963800.setOnClickListener(null);
		view604963800 = null;
		view604963801.setOnClickListener(null);
		view604963801 = null;
		view604963805.setOnClickListener(null);
		view604963805 = null;
		view604963802.setOnClickListener(null);
		view604963802 = null;
		view604963806.setOnClickListener(null);
		view604963806 = null;

		// Clearing target makes any later unbind throw.
		this.target = null;
	}
}
