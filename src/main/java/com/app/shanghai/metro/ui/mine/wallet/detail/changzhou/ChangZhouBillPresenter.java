/*
 * Loads one page of bills for the city whose code comes from CityCode.CityCodeCz and passes it to
 * the attached BillView. When errCode matches BaseSubscriber.SUCCESS the response's data is shown.
 * In the shown non-success and failure callbacks an empty list is passed instead, so the
 * fragment's refresh or load-more indicator stops either way. The city code is fixed when the
 * presenter is constructed and is sent with every request.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.changzhou;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.SzBillRsp;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.StringUtils;

import java.util.ArrayList;

public class ChangZhouBillPresenter extends BillContract.BillPresenter {
    private DataService dataService;
    //常州的代码
    private String cityCode = CityCode.CityCodeCz.getCityCode();

    public ChangZhouBillPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void loadBills(String flowId) {
        // mView is read here and again in each callback without a check, so loadBills must only be
        // called while a view is attached.
        mView.showLoading();
        // flowId is the paging cursor. The fragment passes "" on refresh and the last row's
        // assetsFlowId on load-more.
        dataService.getCityBillList(flowId, cityCode, new BaseSubscriber(mView) {
            @Override
            protected void onSuccess(BaseResponse result) {
                handleBills((SzBillRsp) result);
            }

            protected void handleBills(SzBillRsp res) {
                // Only an exact match with SUCCESS shows res.data; any other code takes the
                // empty-list branch below.
                if (StringUtils.equals(res.errCode, BaseSubscriber.SUCCESS)) {
                    ChangZhouBillPresenter.this.mView.showBills(res.data);
                } else {
                    ChangZhouBillPresenter.this.mView.showBills(new ArrayList<>());
                }
                ChangZhouBillPresenter.this.mView.hideLoading();
            }

            @Override
            protected void onFailure(String code, String msg) {
                // An empty list still goes through showBills so the fragment finishes its
                // animation; no error message reaches the user on this path.
                ChangZhouBillPresenter.this.mView.hideLoading();
                ChangZhouBillPresenter.this.mView.showBills(new ArrayList<>());
            }
        });
    }


}
