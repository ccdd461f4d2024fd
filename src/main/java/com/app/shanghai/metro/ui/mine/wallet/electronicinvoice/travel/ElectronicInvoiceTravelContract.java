/*
 * Declares the invoice travel screen's two sides: the presenter loads the orders behind an id, and
 * the view receives the list. BasePresenter's type parameter ties the presenter to WalletView.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.AppOrderModel;

import java.util.List;

/**
 * Contract between the screen of one invoice's orders and its presenter.
 */
public interface ElectronicInvoiceTravelContract {

    abstract class BaseWalletPresenter extends BasePresenter<WalletView> {

        abstract void loadOrders(String id);
    }

    interface WalletView extends BaseView {
        void showOrders(List<AppOrderModel> orderList);
    }
}
