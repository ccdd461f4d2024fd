/*
 * Loads the notices of one metro line through DataService and passes the result to the attached
 * view. loadNotices hands over a BaseSubscriber that casts the response to GetNoticesRes and sends
 * its metroLineState list to showNotices. On failure it sends only the message to onError.
 */
package com.app.shanghai.metro.ui.rundetails;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.GetNoticesRes;

public class RunningDetailsPresenter extends RunningDetailsContract.Presenter {

    DataService dataService;

    RunningDetailsPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadNotices(String lineNo) {
        dataService.getLineNotices(lineNo, new BaseSubscriber(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleNotices((GetNoticesRes) response);
            }

            protected void handleNotices(GetNoticesRes res) {
                // Results are dropped when no view is attached at the time of the callback.
                if (RunningDetailsPresenter.this.view != null) {
                    RunningDetailsPresenter.this.view.showNotices(res.metroLineState);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                // The error code is not forwarded, so the view can show only the message.
                if (RunningDetailsPresenter.this.view != null) {
                    RunningDetailsPresenter.this.view.onError(msg);
                }
            }
        });
    }
}
