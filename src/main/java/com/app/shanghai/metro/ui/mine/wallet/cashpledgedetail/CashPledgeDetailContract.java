/*
 * View here is the contract's own interface, not android.view.View; the presenter is typed to it,
 * and its one load call is package-private, while the view's one method takes a
 * CashPledgeDetailRes.
 */
package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.CashPledgeDetailRes;

/**
 * Contract between the deposit detail screen and its presenter.
 */
public interface CashPledgeDetailContract {

    abstract class Presenter extends BasePresenter<View> {

        abstract void loadCashPledgeDetail();
    }

    interface View extends BaseView {
        void showCashPledgeDetail(CashPledgeDetailRes detail);
    }
}
