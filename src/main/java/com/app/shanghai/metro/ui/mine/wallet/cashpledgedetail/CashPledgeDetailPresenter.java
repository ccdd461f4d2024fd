package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.CashPledgeDetailRes;

/**
 * Loads the wallet's deposit through the DataService that CashPledgeDetailPresenter_Factory
 * passes in, and hands it to the view.
 */
public class CashPledgeDetailPresenter extends CashPledgeDetailContract.Presenter {
	private final DataService dataService;

	public CashPledgeDetailPresenter(DataService dataService) {
		this.dataService = dataService;
	}

	@Override
	void loadCashPledgeDetail() {
		mView.showLoading();
		addSubscription(dataService.getCashPledgeDetail(new ResultCallback<CashPledgeDetailRes>(mView) {
			@Override
			protected void onSuccess(CashPledgeDetailRes res) {
				if (mView != null) {
					mView.hideLoading();
					mView.showCashPledgeDetail(res);
				}
			}
		}));
	}
}
