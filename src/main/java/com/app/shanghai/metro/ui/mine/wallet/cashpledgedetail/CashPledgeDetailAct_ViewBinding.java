/*
 * Binds CashPledgeDetailAct's three TextView fields to their ids in the given view, failing on any
 * absent id, and unbind sets them back to null. No click listeners are bound, so unbind only
 * clears the fields and the target; a second unbind throws because target is already null.
 */
package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class CashPledgeDetailAct_ViewBinding<T extends CashPledgeDetailAct> implements Unbinder {
	protected T target;

	@UiThread
	public CashPledgeDetailAct_ViewBinding(T target, View source) {
		this.target = target;
		target.mTvCashMoney = Utils.findRequiredViewAsType(source, R.id.tv_cash_money, "field 'mTvCashMoney'", TextView.class);
		target.mTvCasePledgeInfo = Utils.findRequiredViewAsType(source, R.id.tv_case_pledge_info, "field 'mTvCasePledgeInfo'", TextView.class);
		target.mTvReturnCase = Utils.findRequiredViewAsType(source, R.id.tv_return_case, "field 'mTvReturnCase'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target.mTvCashMoney = null;
		target.mTvCasePledgeInfo = null;
		target.mTvReturnCase = null;
		this.target = null;
	}
}
