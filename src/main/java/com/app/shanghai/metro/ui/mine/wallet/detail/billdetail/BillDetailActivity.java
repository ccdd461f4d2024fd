/*
 * initData asks the presenter for the trade and for the page url in two separate calls, each
 * answered through its own view method. showUserFlowDetail fills the four rows; showUrl stores the
 * url and reveals the last row, whose tap opens the web screen with it.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.billdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.UserFlowDetailResq;

import javax.inject.Inject;

/**
 * One trade of the wallet, by the trade number in the start intent, and the page the backend gives
 * for it, opened from the last row.
 */
public class BillDetailActivity extends BaseActivity implements BillDetailContract.BillDetailView {
	@BindView(R.id.tv_trade_name)
	TextView tvTradeName;
	@BindView(R.id.tv_amount)
	TextView tvAmount;
	@BindView(R.id.tv_trade_time)
	TextView tvTradeTime;
	@BindView(R.id.tv_trade_no)
	TextView tvTradeNo;
	@BindView(R.id.tv_url)
	TextView tvUrl;
	@Inject
	BillDetailPresenter presenter;
	private String url;

	@Override
	public int getContentLayout() {
		return R.layout.activity_bill_detail;
	}

	@Override
	public void setActionBar() {
		setActivityTitle(getString(R.string.bill_detail));
	}

	@Override
	public void initInjector() {
		getDataServiceComponent().inject(this);
	}

	@Override
	public BasePresenter setPresenter() {
		presenter.attachView(this);
		return presenter;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// The trade number is read through IntentExtras.getStringExtra, which is given this
		// activity.
		presenter.loadBillDetail(IntentExtras.getStringExtra(this));
		presenter.fetchUrl();
	}

	@Override
	public void showUserFlowDetail(UserFlowDetailResq detail) {
		tvTradeName.setText(detail.tradeName);
		// The amount is shown as the reply's string, with no formatting or currency sign.
		tvAmount.setText(detail.amount);
		tvTradeTime.setText(detail.tradeTime);
		tvTradeNo.setText(detail.tradeNo);
	}

	@Override
	public void showUrl(String url) {
		this.url = url;
		// The url is stored before the row is shown, so a tap after this call opens this url.
		tvUrl.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.tv_url)
	void onClick(View v) {
		// The web screen's title is the bill_question string; the url is whatever showUrl last
		// stored.
		IntentExtras.startWebActivity(this, getString(R.string.bill_question), url);
	}
}
