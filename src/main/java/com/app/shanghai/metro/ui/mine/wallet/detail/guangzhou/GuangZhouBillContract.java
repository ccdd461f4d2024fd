/*
 * Declares the contract for the paged bill list: the view receives each page of bills, and the
 * presenter loads one page by its number.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.GuangZhouBillBean;

import java.util.List;

public interface GuangZhouBillContract {
    interface BillView extends BaseView {
        void showBills(List<GuangZhouBillBean> beans);
    }

    abstract class BillPresenter extends BasePresenter<BillView> {
        /**
         * 获取账单
         */
        abstract void loadBills(int page);
    }
}
