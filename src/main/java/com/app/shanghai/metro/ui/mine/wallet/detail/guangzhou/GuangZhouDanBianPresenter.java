/*
 * Loads the list of trips with status NEEDSUP through GZQRLib's GzPresenter, and submits a make-up
 * request for one trip. fetchMakeUpTrips first picks the app credentials for the current
 * workspace. If no appUserId is cached, it runs GZQRLib.init and continues only when the result
 * code is 10000; after that it calls loadMakeUpList directly. loadMakeUpList sends GET_SUP_LIST
 * and gives the view either the parsed list or an error message. submitMakeUp sends MAKEUP_TRIP
 * for a single bean.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.GuangZhouDanBianBean;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.AppInfoUtils;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.JsonUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.GzPresenter;
import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.GzCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuangZhouDanBianPresenter extends GuangZhouDanBianContract.DanBianPresenter {
    /**
     * Empty until an init result with code 10000 sets it. Nothing here clears it afterwards, so
     * every later call skips init.
     */
    private String appUserId;
    private String cityCode = CityCode.CityCodeGz.getCityCode();
    private DataService dataService;
    private String appId = "";
    private String appKey = "";
    private String appSecret = "";

    public GuangZhouDanBianPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    public void fetchMakeUpTrips() {
        // Loading is shown before init, so the indicator covers init too. The init failure path
        // hides it again.
        if (mView != null) mView.showLoading();

        // The default workspace uses the DEFAULT_ credential set and any other workspace uses the
        // plain set. Init also gets a matching flag: 1 for the default workspace and 0 otherwise.
        if (AppInfoUtils.isDefaultWorkSpace(mView.context())) {
            appId = AppConstants.DEFAULT_APP_ID;
            appKey = AppConstants.DEFAULT_APP_KEY;
            appSecret = AppConstants.DEFAULT_APP_SECRET;
        } else {
            appId = AppConstants.APP_ID;
            appKey = AppConstants.APP_KEY;
            appSecret = AppConstants.APP_SECRET;
        }

        if (StringUtils.isEmpty(appUserId)) {
            // Init receives the current user's mobile number and user id from AppUserInfoUitl. The
            // list is loaded only from inside this callback, once init has succeeded.
            GZQRLib.init(mView.context(), appId, appKey, appSecret, AppUserInfoUitl.getInstance().getMobile(),
                    AppUserInfoUitl.getInstance().getUserId(), null, AppInfoUtils.isDefaultWorkSpace(mView.context()) ?
                            1 : 0, new GZQRLib.OnGZQRLibListener() {
                        @Override
                        public void onResult(GZQRLibResult result) {
                            // Only code 10000 stores appUserId and loads the list. With any other
                            // code appUserId stays empty, the view hears the error, and the next
                            // call tries init again.
                            if (result.getCode() == 10000) {
                                appUserId = result.getAppUserId();
                                loadMakeUpList();
                            } else if (mView != null) {
                                mView.hideLoading();
                                mView.onError(mView.context().getString(com.app.shanghai.metro.R.string.gz_init_failed, result.getCode()));
                            }
                        }
                    });
        } else
            loadMakeUpList();
    }

    @Override
    void loadMakeUpList() {
        // The status filter is fixed at NEEDSUP, and no paging parameter is sent, so every call
        // asks for the full list.
        Map<String, Object> param = new HashMap<>();
        param.put("appUserId", appUserId);
        param.put("status", "NEEDSUP");

        if (mView != null) {
            // onStart and onFinish drive the loading indicator. A refusal or a failed request
            // goes to onError. mView is checked in each callback because it can arrive after the
            // view has detached.
            GzPresenter.with(mView.context()).call(GzApi.GET_SUP_LIST, param, new GzCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (mView != null)
                        mView.showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mView != null)
                        mView.hideLoading();
                }

                @Override
                public void onSuccess(APIResult result) {
                    super.onSuccess(result);
                    // The list is parsed before the code is checked. Even a delivered response is
                    // shown only when its code is 10000; any other code sends its message to
                    // onError.
                    List<GuangZhouDanBianBean> beans = JsonUtil.jsonToList(result.getData(), GuangZhouDanBianBean.class);
                    if (mView != null && result.getCode() == 10000)
                        mView.showMakeUpList(beans);
                    else if (mView != null)
                        mView.onError(result.getMessage());
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    if (mView != null)
                        mView.onError(msg);
                }
            });
        }
    }

    /**
     * 补票
     */
    public void submitMakeUp(GuangZhouDanBianBean bean) {
        // The request is built from the bean's orderType, waterNo and trade_no, plus colorStr
        // fixed at "#ffffff".
        Map<String, Object> param = new HashMap<>();
        param.put("orderType", bean.getOrderType());
        param.put("colorStr", "#ffffff");
        param.put("waterNo", bean.getWaterNo());
        param.put("trade_no", bean.getTrade_no());

        // No callback is given, so this presenter shows no loading indicator and reports no
        // result. The list changes only after the next refresh.
        GzPresenter.with(mView.context()).call(GzApi.MAKEUP_TRIP, param, null);
    }
}
