/*
 * Loads each line's first and last stations through DataService and keeps the view's loading
 * indicator up around the request. loadLines shows loading before the call. The subscriber then
 * either passes tlineFirstLastStation to showLines when errCode equals BaseSubscriber.SUCCESS, or
 * shows the failure message. Loading is hidden in both cases.
 */
package com.app.shanghai.metro.ui.runtimelist;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.TlineFirstLastStationRsp;

public class LineListRunPresenter extends LineListRunContract.Presenter {

    private DataService dataService;

    public LineListRunPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadLines() {
        // view is used without a null check here and in the callbacks, so loadLines needs an
        // attached view for as long as the request runs.
        view.showLoading();
        dataService.getLineFirstLastStations(new BaseSubscriber(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleLines((TlineFirstLastStationRsp) response);
            }
            protected void handleLines(TlineFirstLastStationRsp res) {
                // Any other errCode is ignored silently: the list stays as it was, and only the
                // loading indicator is hidden.
                if (BaseSubscriber.SUCCESS.equals(res.errCode)){
                    LineListRunPresenter.this.view.showLines(res.tlineFirstLastStation);
                }
                LineListRunPresenter.this.view.hideLoading();
            }
            @Override
            protected void onFailure(String code, String msg) {
                LineListRunPresenter.this.view.showMsg(msg);
                // Loading is hidden after the message so the indicator never stays up after a
                // failure.
                LineListRunPresenter.this.view.hideLoading();
            }
        });
    }
}
