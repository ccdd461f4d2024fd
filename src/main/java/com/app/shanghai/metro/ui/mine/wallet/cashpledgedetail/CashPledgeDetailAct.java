/*
 * Injected in initInjector, it attaches itself to the presenter in setPresenter and asks for the
 * detail in initData. The presenter hands the reply to showCashPledgeDetail, which copies three of
 * its strings into the bound text views unchanged.
 */
package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import android.widget.TextView;

import butterknife.BindView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.CashPledgeDetailRes;

import javax.inject.Inject;

/**
 * The wallet's deposit: its amount, what it is for and how it is returned, as the backend tells.
 */
public class CashPledgeDetailAct extends BaseActivity implements CashPledgeDetailContract.View {
	@BindView(R.id.tv_cash_money)
	TextView mTvCashMoney;
	@BindView(R.id.tv_case_pledge_info)
	TextView mTvCasePledgeInfo;
	@BindView(R.id.tv_return_case)
	TextView mTvReturnCase;
	@Inject
	CashPledgeDetailPresenter presenter;

	@Override
	public int getContentLayout() {
		return R.layout.activity_cash_pledge_detail;
	}

	@Override
	public void setActionBar() {
		setActivityTitle(getString(R.string.cash_pledge_detail));
	}

	@Override
	public void initInjector() {
		getDataServiceComponent().inject(this);
	}

	@Override
	public BasePresenter setPresenter() {
		// Attaching before returning lets the presenter call showCashPledgeDetail once its load
		// answers.
		presenter.attachView(this);
		return presenter;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		presenter.loadCashPledgeDetail();
	}

	@Override
	public void showCashPledgeDetail(CashPledgeDetailRes detail) {
		// Strings are shown as sent, with no formatting; a null field leaves its view empty.
		mTvCashMoney.setText(detail.cashPledge);
		mTvCasePledgeInfo.setText(detail.cashPledgeInfo);
		mTvReturnCase.setText(detail.returnCashPledge);
	}
}
