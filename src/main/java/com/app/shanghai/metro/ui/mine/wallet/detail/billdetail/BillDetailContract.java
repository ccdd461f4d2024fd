/*
 * Declares the two sides of the bill detail screen: the presenter loads one trade by its number,
 * and the view receives that trade's detail and a link to show.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.billdetail;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.UserFlowDetailResq;

/**
 * Contract between one bill's detail screen and its presenter.
 */
public interface BillDetailContract {

    abstract class BillDetailPresenterBase extends BasePresenter<BillDetailView> {

        abstract void loadBillDetail(String tradeNo);
    }

    interface BillDetailView extends BaseView {
        void showUserFlowDetail(UserFlowDetailResq detail);

        void showUrl(String url);
    }
}
