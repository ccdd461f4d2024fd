/*
 * Fetches the orders behind one invoice from DataService and passes them to the attached view.
 * Each load sends the invoice id with a ResultCallback built on the current view. On success the
 * response is cast to AppOrderModelResp and its orderList goes to showOrders. view comes from the
 * base presenter, so attachView has to run before a load.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel;

import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.AppOrderModelResp;

import javax.inject.Inject;

public class ElectronicInvoiceTravelPresenter extends ElectronicInvoiceTravelContract.BaseWalletPresenter {
    private DataService dataService;

    @Inject
    public ElectronicInvoiceTravelPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadOrders(String id) {
        dataService.getInvoiceOrderList(id,
                new ResultCallback(view) {
                    @Override
                    protected void onSuccess(final BaseResponse result) {
                        // The cast expects this request's response to be an AppOrderModelResp; any
                        // other type throws ClassCastException.
                        handleOrders((AppOrderModelResp) result);
                    }

                    protected void handleOrders(AppOrderModelResp result) {
                        ElectronicInvoiceTravelPresenter.this.view.showOrders(result.orderList);
                    }
                });
    }

    void loadDayTicketOrders(String id) {
        // Same flow as loadOrders, but against the day-ticket order list for the invoice id.
        dataService.getInvoiceDayTicketList(id,
                new ResultCallback(view) {
                    @Override
                    protected void onSuccess(final BaseResponse result) {
                        handleOrders((AppOrderModelResp) result);
                    }

                    protected void handleOrders(AppOrderModelResp result) {
                        ElectronicInvoiceTravelPresenter.this.view.showOrders(result.orderList);
                    }
                });
    }

}
