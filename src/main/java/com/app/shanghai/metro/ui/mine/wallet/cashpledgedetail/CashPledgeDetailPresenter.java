package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import com.app.shanghai.metro.data.DataService;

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
	}
}
