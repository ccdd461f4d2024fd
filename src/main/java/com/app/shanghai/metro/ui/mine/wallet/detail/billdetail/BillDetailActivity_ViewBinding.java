/*
 * Wires a bill detail screen to its layout. The constructor looks up five required text views by
 * id, stores them in the target's fields, and sends taps on the link view to the target's onClick
 * through a debouncing listener. unbind clears every field and the listener and then drops the
 * target, so a second call throws.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.billdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

/**
 * Binds the BillDetailActivity fields and the tv_url click to the layout, and unbind releases them.
 */
public class BillDetailActivity_ViewBinding<T extends BillDetailActivity> implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind relies on null here to detect a repeated
	 * call.
	 */
	protected T target;
	/**
	 * Kept so unbind removes the click listener from the same view it was set on.
	 */
	private View viewUrl;

	@UiThread
	public BillDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;
		target.tvTradeName = Utils.findRequiredViewAsType(source, R.id.tv_trade_name, "field 'tvTradeName'", TextView.class);
		target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
		target.tvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'tvTradeTime'", TextView.class);
		target.tvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'tvTradeNo'", TextView.class);
		// The view is looked up once and used for both the field and the listener;
		// findRequiredView fails if the layout lacks the id.
		View view = Utils.findRequiredView(source, R.id.tv_url, "field 'tvUrl' and method 'onClick'");
		target.tvUrl = Utils.castView(view, R.id.tv_url, "field 'tvUrl'", TextView.class);
		this.viewUrl = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target.tvTradeName = null;
		target.tvAmount = null;
		target.tvTradeTime = null;
		target.tvTradeNo = null;
		target.tvUrl = null;
		// Removing the listener drops the anonymous class's captured target, so the view no longer
		// holds the activity after unbind.
		this.viewUrl.setOnClickListener(null);
		this.viewUrl = null;
		this.target = null;
	}
}
