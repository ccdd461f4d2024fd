/*
 * Connects BalanceActivity's annotated fields and click handler to views in the inflated layout,
 * as ButterKnife does for @BindView and @OnClick. The constructor looks up each required view,
 * failing if an id is absent, then assigns the four fields and gives the three clickable views
 * listeners that forward to target.onClick. It keeps those clickable views so unbind can remove
 * their listeners, and unbind clears every field so the activity no longer holds views.
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class BalanceActivity_ViewBinding<T extends BalanceActivity> implements Unbinder {
	/**
	 * Null after unbind; unbind checks this to reject a second call.
	 */
	protected T target;
	private View viewEnjoyOffersPrice;
	private View viewRecharge;
	private View viewRefund;

	@UiThread
	public BalanceActivity_ViewBinding(final T target, View source) {
		this.target = target;
		target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
		target.tvMarketingAmount = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMarketingAmount'", TextView.class);
		target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
		// tv_enjoy_offers_price is both the layMarketingAmount field and a click target, so the
		// view is looked up once and then cast to LinearLayout.
		View view = Utils.findRequiredView(source, R.id.tv_enjoy_offers_price, "field 'layMarketingAmount' and method 'onClick'");
		target.layMarketingAmount = Utils.castView(view, R.id.tv_enjoy_offers_price, "field 'layMarketingAmount'", LinearLayout.class);
		this.viewEnjoyOffersPrice = view;
		// DebouncingOnClickListener drops further clicks that arrive before it re-enables, so a
		// double tap does not run onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
		this.viewRecharge = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_refund, "method 'onClick'");
		this.viewRefund = view;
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
		target.tvBalance = null;
		target.tvMarketingAmount = null;
		target.tvRefundStatus = null;
		target.layMarketingAmount = null;
		// Listeners are removed because each captures target; otherwise the views would keep the
		// activity reachable.
		this.viewEnjoyOffersPrice.setOnClickListener(null);
		this.viewEnjoyOffersPrice = null;
		this.viewRecharge.setOnClickListener(null);
		this.viewRecharge = null;
		this.viewRefund.setOnClickListener(null);
		this.viewRefund = null;
		this.target = null;
	}
}
