/*
 * Shows the metro pay wallet balance screen and routes its three buttons to a refund, recharge or
 * promotion page. BalancePresenter, injected in initInjector and attached in setPresenter, loads
 * the account info on every resume and network change. It calls back showAccountInfo, which caches
 * the info in accountInfo and fills the balance, marketing amount and refund status views. onClick
 * uses that cached info and the shown balance text to pick a screen, while the union pay path asks
 * the presenter for a URL that comes back through openPageUrl.
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.MetroPayAccountInfo;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.widget.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class BalanceActivity extends BaseActivity implements BalanceContract.WalletView {
	@Inject
	BalancePresenter presenter;
	/**
	 * Set only by showAccountInfo with a non-null value, so a later empty result keeps the
	 * previous info.
	 */
	private MetroPayAccountInfo accountInfo;

	@Override
	public void setActionBar() {

	}

	@Override
	public int getContentLayout() {

		return R.layout.activity_my_balance;
	}

	@Override
	public void initInjector() {
		getDataServiceComponent().inject(this);
	}

	@Override
	public BasePresenter setPresenter() {
		// presenter must already be injected by initInjector, or this line throws; attaching gives
		// the presenter the view it calls back.
		this.presenter.attachView(this);
		return this.presenter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The account is fetched again whenever the screen returns to the foreground, including
		// after the screens it starts.
		this.presenter.loadAccountInfo();
		MobclickAgent.onPageStart("balance");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("balance");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		setActivityTitle(getString(R.string.my_balance));

	}

	@Override
	public void initData() {
	}

	@Override
	public void onNetChange() {
		super.onNetChange();
		// A network change triggers the same reload as onResume.
		this.presenter.loadAccountInfo();
	}

	@BindView(R.id.tv_balance)
	TextView tvBalance;

	@BindView(R.id.tv_money)
	TextView tvMarketingAmount;

	@BindView(R.id.tv_refund_status)
	TextView tvRefundStatus;

	/**
	 * Bound to the tv_enjoy_offers_price id, which is also a click target in onClick;
	 * showAccountInfo shows or hides it.
	 */
	@BindView(R.id.tv_enjoy_offers_price)
	LinearLayout layMarketingAmount;

	@OnClick(
		{R.id.tv_enjoy_offers_price, R.id.tv_recharge, R.id.tv_refund})
	void onClick(View v) {
		// mNetStatus comes from BaseActivity; when it is false, a click only shows the line_hint
		// message.
		if (this.mNetStatus) {
			// clicks are ignored until the account info has been loaded
			if (this.accountInfo != null) {
				switch (v.getId()) {
					case R.id.tv_refund:
						// Refund goes to the status screen when accountState is exactly "FROZED",
						// otherwise to the refund form with the cached info.
						if (TextUtils.equals("FROZED", this.accountInfo.accountState)) {
							IntentExtras.startRefundStatusActivity(this);
						} else {
							IntentExtras.startRefundActivity(this, this.accountInfo);
						}
						break;
					case R.id.tv_recharge:
						// checkIsUnionPay picks the path: other users recharge in the app, union
						// pay users get a web page URL from the presenter.
						if (!AppUserInfoUitl.getInstance().checkIsUnionPay()) {
							if (TextUtils.equals("FROZED", this.accountInfo.accountState)) {
								new MessageDialog(this, getString(R.string.p_hint), getString(R.string.read_fail_text2), false, null)
									.showDialog().setSureValue(getString(R.string.p_sure));
								return;
							} else if ((TextUtils.isEmpty(this.tvBalance.getText().toString().trim())) || (Double.parseDouble(this.tvBalance.getText().toString().trim()) < 1000.0D)) {
								IntentExtras.startRechargeActivity(this, this.tvBalance.getText().toString().trim());
							} else {
								// recharging is refused once the balance reaches 1000
								new MessageDialog(this, getString(R.string.p_hint), "您的余额已超上限，乘车使用后再来充值吧~", false, null).showDialog().setSureValue(getString(R.string.p_sure));
								return;
							}
						} else {
							// The result arrives later in openPageUrl or onError.
							this.presenter.loadUnionPayUrl();
						}
						break;
					case R.id.tv_enjoy_offers_price:
						IntentExtras.startWebActivity(this, "", "http://www.promo.example/pages/home/index.html");
						break;
				}
			}
		} else {
			showMsg(getString(R.string.line_hint));
		}
	}

	@Override
	public void showAccountInfo(MetroPayAccountInfo info) {
		if (info != null) {
			this.accountInfo = info;
			this.tvBalance.setText(info.accountBalance);
			// markertingAmount is parsed as a double: "2.5" shows the row with the formatted
			// amount, "0" hides it, and INVISIBLE keeps the row's space in the layout.
			if (Double.parseDouble(info.markertingAmount) > 0.0D) {
				this.layMarketingAmount.setVisibility(View.VISIBLE);
				this.tvMarketingAmount.setText(String.format(getString(R.string.my_offers_money), Double.valueOf(info.markertingAmount)));
			} else {
				this.layMarketingAmount.setVisibility(View.INVISIBLE);
			}
			// The text is cleared for any other state, so an earlier "FROZED" text does not stay
			// after a reload.
			if (StringUtils.equals(info.accountState,"FROZED")) {
				tvRefundStatus.setText(getString(R.string.cancel_workflow));
			}else {
				tvRefundStatus.setText("");
			}
		}
	}

	@Override
	public void openPageUrl(String url) {
		// An empty or null URL is dropped without a message.
		if (!TextUtils.isEmpty(url)) {
			IntentExtras.startWebActivity(this, "", url);
		}
	}

	@Override
	public void onError(String message) {
		showMsg(message);
	}
}
