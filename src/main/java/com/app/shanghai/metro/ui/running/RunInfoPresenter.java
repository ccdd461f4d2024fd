/*
 * Requests the history notice list through DataService and passes it to the attached view.
 * loadHistory hands over a BaseSubscriber: on success it casts the response to GetNoticesRes and
 * sends noticeList to showNotices, and on failure it sends only the message to onError.
 */
package com.app.shanghai.metro.ui.running;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.GetNoticesRes;

/**
 * 运营资讯Presenter
 */
public class RunInfoPresenter extends RunInfoContract.Presenter {

    private final DataService dataService;

    RunInfoPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadHistory() {
        // Every call issues a new request, and nothing here cancels an earlier one still in
        // flight.
        dataService.getNotices("", "", "history", new BaseSubscriber(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleNotices((GetNoticesRes) response);
            }
            protected void handleNotices(GetNoticesRes res) {
                // A response that arrives when no view is attached is discarded.
                if (RunInfoPresenter.this.view != null) {
                    RunInfoPresenter.this.view.showNotices(res.noticeList);
                }
            }
            @Override
            protected void onFailure(String code, String msg) {
                if (RunInfoPresenter.this.view != null) {
                    RunInfoPresenter.this.view.onError(msg);
                }
            }
        });
    }


}
