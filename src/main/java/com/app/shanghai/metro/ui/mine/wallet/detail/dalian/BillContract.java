/*
 * Contract between DaLianBillFragment and DaLianBillPresenter. loadBills takes a paging cursor,
 * and the view receives each page of SzBillDetail rows through showBills.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.dalian;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.SzBillDetail;

import java.util.List;

public interface BillContract {

    abstract class BillPresenter extends BasePresenter<BillView> {

        abstract void loadBills(String flowId);
    }

    interface BillView extends BaseView {
        void showBills(List<SzBillDetail> rows);
    }


}
