/*
 * Backs the day-ticket invoice screen: it fetches order pages from DataService and works out
 * selection state. loadOrders passes the response's order list to the view's showOrders. The other
 * methods read only the isSelected flags on the list the view hands in, so they keep no selection
 * state of their own.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday;

import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.AppOrderModel;
import com.app.shanghai.metro.output.AppOrderModelResp;
import com.app.shanghai.metro.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StrokeElectronicInvoiceDayPresenter extends StrokeElectronicInvoiceDayContract.Presenter {

    private DataService dataService;

    @Inject
    public StrokeElectronicInvoiceDayPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadOrders(String lastFlowId, int limit) {
        // The attached view is handed to ResultCallback. Only the success path is handled here.
        dataService.getDayTicketOrders(lastFlowId, limit, new ResultCallback(view) {
            @Override
            protected void onSuccess(BaseResponse resp) {
                onOrdersLoaded((AppOrderModelResp) resp);
            }

            protected void onOrdersLoaded(AppOrderModelResp resp) {
                // Reads the presenter's view field at the time the response arrives, not at the
                // time of the request.
                StrokeElectronicInvoiceDayPresenter.this.view.showOrders(resp.orderList);
            }
        });
    }

    @Override
    void updateSelection(List<AppOrderModel> data) {
        double amount = 0;
        int count = 0;
        for (AppOrderModel orderModel : data){
            if(orderModel.isSelected){
                // The amount string is parsed with Double.valueOf, so a non-numeric amount throws.
                // For example, selected rows "12.00" and "36.00" give count 2 and amount 48.0.
                amount = BigDecimalUtils.add(amount,Double.valueOf(orderModel.amount));
                count++;
            }
        }
        // The totals are dropped if no view is attached.
        if(view != null)
            view.showSelection(count+"",amount);
    }

    @Override
    boolean hasSelection(List<AppOrderModel> data) {
        int selected = 0;
        if(data != null){
            for (AppOrderModel model : data){
                if (model.isSelected){
                    selected++;
                }
                // Returns at the first selected row, so the check is effectively "any selected". A
                // null or empty list gives false.
                if(selected > 0){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    List<AppOrderModel> getSelectedOrders(List<AppOrderModel> data) {
        // Keeps the rows in the order given. A null list gives an empty ArrayList rather than
        // null.
        List<AppOrderModel> list = new ArrayList<>();
        if(data != null){
            for (AppOrderModel orderModel : data){
                if(orderModel.isSelected){
                    list.add(orderModel);
                }
            }
        }
        return list;
    }
}
