/*
 * Defines the contract between the day-ticket invoice screen and its presenter. The view receives
 * order pages and selection totals. The presenter loads pages by cursor and works out selection
 * state from the row list the view passes in.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.AppOrderModel;

import java.util.List;

public interface StrokeElectronicInvoiceDayContract {
    interface View2 extends BaseView {
        void showOrders(List<AppOrderModel> orders);
        /**
         * count arrives as a string, and the view parses it to compare with its row count.
         */
        void showSelection(String count, double amount);

    }

    abstract class Presenter extends BasePresenter<View2> {

        abstract void loadOrders(String flowId, int limit);

        abstract void updateSelection(List<AppOrderModel> data);

        abstract boolean hasSelection(List<AppOrderModel> data);

        abstract List<AppOrderModel> getSelectedOrders(List<AppOrderModel> data);
    }
}
