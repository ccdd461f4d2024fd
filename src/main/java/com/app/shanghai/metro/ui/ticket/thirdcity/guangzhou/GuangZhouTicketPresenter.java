/*
 * Drives the Guangzhou ticket screen through the gzmetrolite library. initLib picks production or
 * development credentials and obtains an app user id once; it then reports readiness and loads
 * payment channels. That id is kept here and copied to the shared user info. loadPayChannels and
 * finishTrip send it with their requests, and loadPayChannels does nothing until it is set. The
 * help-link and channel requests show and hide loading on baseView around the call, and results go
 * to the typed view set in attachView and cleared in detachView.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.GuangZhouPayBean;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityPayCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityPresenter2;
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

public class GuangZhouTicketPresenter extends ThirdCityPresenter2 {
    /**
     * The same object as baseView, cast to the Guangzhou view type. It is nulled in detachView, so
     * callbacks that check it skip updates once the screen is gone.
     */
    private GuangZhouTicketContract.GuangZhouTicketView view;

    private String cityCode = CityCode.CityCodeGz.getCityCode();
    /**
     * Filled by initLib from either the production or the development constants, together with
     * appKey and appSecret.
     */
    private String appId = "";
    private String appKey = "";
    private String appSecret = "";

    /**
     * Null until a library init succeeds; once set, initLib skips the init and goes straight to
     * loading channels.
     */
    private String appUserId;

    private String extraInfo = "";

    public GuangZhouTicketPresenter(DataService dataService) {
        super(dataService);
    }

    @Override
    public void attachView(ThirdCityContract.BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException unless the attached view implements
        // GuangZhouTicketView.
        this.view = (GuangZhouTicketContract.GuangZhouTicketView) view;
    }

    /**
     * Needs an attached view, because the library init and the requests are all given baseView's
     * context.
     */
    public void initLib() {
        if (baseView != null) {
            baseView.showLoading();
        }
        // The default workspace selects the production credentials and any other gets the
        // development set. The same check yields the 1 or 0 passed to init below.
        if (AppInfoUtils.isDefaultWorkSpace(baseView.context())) {
            appId = AppConstants.GZ_APP_ID;
            appKey = AppConstants.GZ_APP_KEY;
            appSecret = AppConstants.GZ_APP_SECRET;
        } else {
            appId = AppConstants.GZ_DEV_APP_ID;
            appKey = AppConstants.GZ_DEV_APP_KEY;
            appSecret = AppConstants.GZ_DEV_APP_SECRET;
        }

        // Library init runs only while appUserId is empty. A call after a successful init goes
        // straight to onInitialized and channel loading, so the id is fetched at most once per
        // presenter unless init fails.
        if (StringUtils.isEmpty(appUserId)) {
            GZQRLib.OnGZQRLibListener listener = new GZQRLib.OnGZQRLibListener() {
                @Override
                public void onResult(GZQRLibResult result) {
                    // Only code 10000 counts as success. Any other result leaves appUserId empty,
                    // loads no channels and tells the view the error.
                    if (result.getCode() == 10000) {
                        appUserId = result.getAppUserId();
                        // Copied into the shared user info singleton as well as kept in this
                        // presenter.
                        AppUserInfoUitl.getInstance().guangZhouAppuserId = appUserId;
                        if (view != null) {
                            view.onInitialized();
                        }
                        loadPayChannels();
                    } else if (baseView != null) {
                        baseView.hideLoading();
                        // A failure hides the loading shown at the start of initLib and reports an
                        // error string resource formatted with the result code.
                        baseView.onError(baseView.context().getString(com.app.shanghai.metro.R.string.gz_init_failed, result.getCode()));
                    }
                }
            };
            // Passes the user's mobile and user id from the shared user info. The listener runs
            // when the library finishes and continues the setup.
            GZQRLib.init(baseView.context(), appId, appKey, appSecret, AppUserInfoUitl.getInstance().getMobile(), AppUserInfoUitl.getInstance().getUserId(), null, AppInfoUtils.isDefaultWorkSpace(baseView.context()) ? 1 : 0, listener);
        } else {
            if (view != null) {
                view.onInitialized();
            }
            loadPayChannels();
        }
    }

    /**
     * Null or empty until initLib has succeeded.
     */
    public String getAppUserId() {
        return appUserId;
    }

    /**
     * Asks the library's hyperlink endpoint for the entry named H5_HELP_URL and passes its url
     * field to the view.
     */
    public void loadHelpUrl() {
        String url = GzApi.GET_HYPER_LINK;
        Map<String, Object> params = new HashMap<>();
        params.put("url", "H5_HELP_URL");
        GzPresenter.with(baseView.context())
                .call(url, params, new GzCallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (baseView != null) {
                            baseView.showLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (baseView != null) {
                            baseView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(APIResult result) {
                        super.onSuccess(result);
                        // The data is parsed as a JSON object. If parsing gives null, the view
                        // gets an empty string; a missing url key passes null.
                        Map<String, String> map = JsonUtil.jsonToObject(result.getData(), Map.class);
                        if (view != null) {
                            if (map != null) {
                                view.showHelpUrl(map.get("url"));
                            } else {
                                view.showHelpUrl("");
                            }
                        }
                    }
                });
    }

    /**
     * Requires appUserId. With it empty, or with no view attached, no request is made and no
     * channel is added.
     */
    public void loadPayChannels() {

        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(appUserId)) {
            params.put("appUserId", appUserId);
            String url = GzApi.GET_PAYMENT_STATUS_LIST;
            if (baseView != null) {
                GzPresenter.with(baseView.context())
                        .call(url, params, new GzCallBack() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                if (baseView != null) {
                                    baseView.showLoading();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (baseView != null) {
                                    baseView.hideLoading();
                                }
                            }

                            @Override
                            public void onSuccess(APIResult result) {
                                super.onSuccess(result);
                                if (baseView != null) {
                                    List<GuangZhouPayBean> payBeans = JsonUtil.jsonToList(result.getData(), GuangZhouPayBean.class);
                                    if (payBeans != null) {
                                        for (GuangZhouPayBean payBean : payBeans) {
                                            // Only entries with isdefault Y are used. Channel 1
                                            // maps to the Alipay pay code and channel 2 to the
                                            // WeChat code; anything else is skipped. For example,
                                            // entries (Y,1), (N,2) and (Y,3) add only the Alipay
                                            // channel, labelled with the first entry's name.
                                            if (StringUtils.equals(payBean.isdefault, "Y")) {
                                                if (StringUtils.equals(payBean.channel, "1")) {
                                                    view.addPayChannel(CityPayCode.CityPayCodeAlipay.getCityPayCode(), payBean.name);
                                                } else if (StringUtils.equals(payBean.channel, "2")) {
                                                    view.addPayChannel(CityPayCode.CityPayCodeWechat.getCityPayCode(), payBean.name);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Asks the library to finish the trip for appUserId, with colorStr fixed at #ffffff. Only
     * failures reach the user, as the library's error message.
     */
    public void finishTrip() {
        String url = GzApi.FINISH_TRIP;
        Map<String, Object> params = new HashMap<>();
        params.put("colorStr", "#ffffff");
        params.put("appUserId", appUserId);
        if (baseView != null) {
            GzPresenter.with(baseView.context())
                    .call(url, params, new GzCallBack() {
                        @Override
                        public void onFail(int error, String errMsg) {
                            super.onFail(error, errMsg);
                            if (baseView != null) {
                                baseView.showMsg(errMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView() {
        // The typed view is cleared first, and then the superclass detaches baseView.
        view = null;
        super.detachView();
    }
}
