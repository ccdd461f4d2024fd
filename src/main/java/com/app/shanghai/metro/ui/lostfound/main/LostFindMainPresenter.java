/*
 * Loads one page of lost-item categories from DataService and hands the outcome to the attached
 * view. loadPage is the only entry point. Its subscriber chooses between showing rows, only
 * closing the loading indicators, or reporting an error.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.categoryResp;
import com.app.shanghai.metro.utils.StringUtils;

public class LostFindMainPresenter extends LostFindMainContract.Presenter{

    public DataService dataService;


    public LostFindMainPresenter(DataService dataService){
        this.dataService=dataService;
    }

    public void loadPage(String page, String pageSize, boolean isLoad) {
        // Both strings are parsed before the request, so a non-numeric value throws
        // NumberFormatException and no call is made. pageSize is passed first and page second.
        dataService.getLostCategoryList(Integer.parseInt(pageSize), Integer.parseInt(page), new BaseSubscriber(view){
            @Override
            protected void onSuccess(BaseResponse response) {
                handleResult((categoryResp)response);
            }

            @Override
            protected void onFailure(String tag, String errorString) {

                // Transport failures end in onError, the same as error codes do, so the activity
                // rolls its page counter back in both cases.
                view.onError(errorString);
            }
            protected void handleResult(categoryResp resp){
                // Only errCode "9999" is treated as success. Any other code is an error: errMsg.
                if (StringUtils.equals(resp.errCode, BaseSubscriber.SUCCESS)){
                    // If pageCount is missing, a message is shown but the records are still
                    // delivered.
                    if(resp.pageCount == null||resp.pageCount.isEmpty()){
                        view.showMsg("pageCount 为空");
                        view.showItems(resp.recordList);
                        view.finishLoading();
                        return;
                    }
                    // A page past the last one ends loading without adding rows. With pageCount
                    // "3", a request for page "4" only calls finishLoading, while page "3" still
                    // shows its rows.
                    if (Integer.parseInt(page)>Integer.parseInt(resp.pageCount)) {
                        view.finishLoading();
                    } else {
                        // No finishLoading is needed here, because the activity's showItems closes
                        // the indicators itself.
                        view.showItems(resp.recordList);

                    }
                }else {
                    view.onError(resp.errMsg);
                }
            }
        });

    }
}
