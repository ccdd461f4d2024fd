package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.CashPledgeDetailRes;

/**
 * Holds the DataService that CashPledgeDetailPresenter_Factory passes in.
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
