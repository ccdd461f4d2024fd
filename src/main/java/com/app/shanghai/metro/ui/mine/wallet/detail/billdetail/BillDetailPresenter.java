/*
 * Fetches one bill's detail by trade number, and separately a URL, through DataService, then
 * passes each outcome to the attached view. Each request is wrapped in a ResponseCallback built
 * from the view's context and registered with addSubscription on the base presenter. A response
 * counts as success only when its errCode matches BaseSubscriber.SUCCESS; otherwise its errMsg is
 * shown. A view must be attached before either method is called, because both read mView.context()
 * before sending anything.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.billdetail;

import android.text.TextUtils;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.base.ResponseCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.UserFlowDetailResq;
import com.app.shanghai.metro.output.getUrlRes;

public class BillDetailPresenter extends BillDetailContract.BillDetailPresenterBase {
    private DataService dataService;

    public BillDetailPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadBillDetail(String tradeNo) {
        // Loading is shown before the request. Every callback path below hides it again, except
        // when mView is null by the time the answer arrives, in which case no UI call is made at
        // all.
        mView.showLoading();
        addSubscription(dataService.getUserFlowDetail(tradeNo, new ResponseCallback(mView.context()) {
            @Override
            protected void onSuccess(BaseResponse response) {
                showDetail((UserFlowDetailResq) response);
            }

            @Override
            protected void onFailure(String code, String message) {
                // Transport-level failures go through onError, the same route as a non-success
                // errCode in showDetail, so the view sees one kind of error either way.
                if (BillDetailPresenter.this.mView != null) {
                    BillDetailPresenter.this.mView.onError(message);
                    BillDetailPresenter.this.mView.hideLoading();
                }
            }

            protected void showDetail(UserFlowDetailResq res) {
                // The detail is shown only when errCode equals "9999". Any other code shows
                // errMsg. Loading is hidden either way.
                if (BillDetailPresenter.this.mView != null && TextUtils.equals(res.errCode, BaseSubscriber.SUCCESS)) {
                    BillDetailPresenter.this.mView.showUserFlowDetail(res);
                    BillDetailPresenter.this.mView.hideLoading();
                } else if (BillDetailPresenter.this.mView != null) {
                    BillDetailPresenter.this.mView.onError(res.errMsg);
                    BillDetailPresenter.this.mView.hideLoading();
                }
            }
        }));
    }

    /**
     * Unlike loadBillDetail, no loading indicator is shown here, and both kinds of failure are
     * reported through showMsg rather than onError.
     */
    void fetchUrl() {
        addSubscription(dataService.getUrl(new ResponseCallback(mView.context()) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleUrl((getUrlRes) response);
            }

            @Override
            protected void onFailure(String code, String message) {
                if (BillDetailPresenter.this.mView != null) {
                    BillDetailPresenter.this.mView.showMsg(message);
                }
            }

            protected void handleUrl(getUrlRes res) {
                if (BillDetailPresenter.this.mView != null) {
                    // A success passes only res.url on to the view; the rest of the response is
                    // not used.
                    if (TextUtils.equals(BaseSubscriber.SUCCESS, res.errCode)) {
                        BillDetailPresenter.this.mView.showUrl(res.url);
                    } else {
                        BillDetailPresenter.this.mView.showMsg(res.errMsg);
                    }
                }
            }
        }));
    }
}
