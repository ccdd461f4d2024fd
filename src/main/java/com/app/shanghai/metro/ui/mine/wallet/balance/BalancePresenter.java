/*
 * Fetches the wallet account and the union pay entry URL through DataService and pushes the
 * results into the BalanceContract view. Each load shows the loading indicator, registers the
 * request with addSubscription and, in its callback, hides the indicator before it reports success
 * or error. Both callbacks check mView for null first, since a response may arrive after the view
 * is gone. The view must be attached when a load starts, because showLoading and context() are
 * called on mView without a check.
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import android.text.TextUtils;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.base.ResponseCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.data.ErrorCodeHandler;
import com.app.shanghai.metro.input.GetUnionMetroPayAccessUrl;
import com.app.shanghai.metro.output.MetroPayAccountInfoRes;
import com.app.shanghai.metro.output.UnionMetropayAccessUrlRes;

public class BalancePresenter extends BalanceContract.BaseWalletPresenter {
	private DataService dataService;

	public BalancePresenter(DataService dataService) {
		this.dataService = dataService;
	}

	@Override
	void loadAccountInfo() {
		this.mView.showLoading();
		addSubscription(this.dataService.getMetroPayAccountInfo(new ResponseCallback(this.mView.context()) {
			@Override
			protected void onSuccess(BaseResponse response) {
				handleAccountInfo((MetroPayAccountInfoRes) response);
			}

			@Override
			protected void onFailure(String code, String message) {
				if (BalancePresenter.this.mView != null) {
					BalancePresenter.this.mView.hideLoading();
					BalancePresenter.this.mView.onError(message);
				}
			}

			// A successful response still needs errCode equal to BaseSubscriber.SUCCESS; other
			// codes go to ErrorCodeHandler rather than onError.
			protected void handleAccountInfo(MetroPayAccountInfoRes res) {
				if (BalancePresenter.this.mView != null) {
					BalancePresenter.this.mView.hideLoading();
					// "9999" is the success code
					if (TextUtils.equals(BaseSubscriber.SUCCESS, res.errCode)) {
						// A success without account info shows nothing and leaves the view's
						// previous values.
						if (res.metroPayAccountInfo != null) {
							BalancePresenter.this.mView.showAccountInfo(res.metroPayAccountInfo);
						}
					} else {
						ErrorCodeHandler.handle(BalancePresenter.this.mView.context(), res.errCode);
					}
				}
			}
		}));
	}

	@Override
	void loadUnionPayUrl() {
		// The request names the "balance" source; its other three fields are passed empty.
		GetUnionMetroPayAccessUrl getUnionMetroPayAccessUrl = new GetUnionMetroPayAccessUrl("balance", "", "", "");
		this.mView.showLoading();
		addSubscription(this.dataService.getUnionMetroPayAccessUrl(getUnionMetroPayAccessUrl, new ResponseCallback(this.mView.context()) {
			@Override
			protected void onSuccess(BaseResponse response) {
				handleAccessUrl((UnionMetropayAccessUrlRes) response);
			}

			@Override
			protected void onFailure(String code, String message) {
				if (BalancePresenter.this.mView != null) {
					BalancePresenter.this.mView.hideLoading();
					BalancePresenter.this.mView.onError(message);
				}
			}

			protected void handleAccessUrl(UnionMetropayAccessUrlRes res) {
				if (BalancePresenter.this.mView != null) {
					BalancePresenter.this.mView.hideLoading();
					// On any other code the server's errMsg is shown; openPageUrl itself ignores
					// an empty URL.
					if (TextUtils.equals(BaseSubscriber.SUCCESS, res.errCode)) {
						BalancePresenter.this.mView.openPageUrl(res.unionPageUrl);
					} else {
						BalancePresenter.this.mView.showMsg(res.errMsg);
					}
				}
			}
		}));
	}
}
