/*
 * Loads which pay channel the user has bound in each supported city and passes it to the view as a
 * pay code through showPayBackground. Each loader takes its own route: the app's DataService
 * backend, the RPSDK channel list after an auth call, the Guangzhou QR library followed by a
 * payment-status query, or the Chongqing channel list. loadCqMetroPay instead opens a page in
 * BwtUnicomSDK. The loaders share some state. The cached authRsp lets initPaySdk skip
 * re-authentication, and the appUserId set by initGzQrLib is read by loadGzPaymentStatus, so those
 * two calls have to run in that order. Loading is shown and hidden through the view, and several
 * callbacks check that the view is still attached first.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import android.app.Activity;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.base.RepaymentSubscriber;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.BeiJIngAuthRsp;
import com.app.shanghai.metro.output.CQ_GetPayChannelList;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.output.ChannelPayRsp;
import com.app.shanghai.metro.output.CommonDataRsp;
import com.app.shanghai.metro.output.FinancialSupermarketModel;
import com.app.shanghai.metro.output.GuangZhouPayBean;
import com.app.shanghai.metro.output.SystemConfigRepaymentRsp;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityPayCode;
import com.app.shanghai.metro.utils.AppInfoUtils;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.JsonUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.torderix.unicomsdk.BwtUnicomSDK;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.GzPresenter;
import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.ruubypay.subwaycode.sdk.common.RPSDK;
import com.ruubypay.subwaycode.sdk.session.qrcode.callback.GetAllPayChannelListCallBack;
import com.ruubypay.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the other-city pay wallet screen. Each loader asks a different backend or SDK for
 * the user's pay channels and reports the result to the view through showPayBackground.
 */
public class OtherCityPayPresenter extends OtherCityPayContract.BaseWalletPresenter {
    /**
     * The backend for loadPayChannel, loadPaymentMethods, initPaySdk, loadPayChannelStatus and
     * loadCqMetroPay, set once in the constructor.
     */
    private DataService dataService;
    /**
     * Holds the getBeiJingAuth response. Once it is non-null, initPaySdk skips authentication and
     * RPSDK setup and goes straight to loadAllPayChannels. It stays null until an auth call
     * succeeds.
     */
    private BeiJIngAuthRsp authRsp;
    /**
     * Set only when GZQRLib.init reports code 10000. loadGzPaymentStatus sends it as the appUserId
     * parameter, so calling that method before a successful init sends null.
     */
    private String appUserId;
    /**
     * The Guangzhou credentials, overwritten on each initGzQrLib call with the release or test
     * set, depending on the workspace. loadCqMetroPay declares a local appId and appKey that
     * shadow these fields.
     */
    private String appId = "";
    private String appKey = "";
    private String appSecret = "";
    private String channelCode = "";


    public OtherCityPayPresenter(DataService service) {
        this.dataService = service;
    }


    /**
     * Does nothing if no view is attached. Otherwise it shows loading and asks the backend for the
     * channel of payChannel. Every outcome hides loading, but only the error-code path shows a
     * message.
     */
    @Override
    void loadPayChannel(String payChannel) {
        if (view != null) {
            view.showLoading();
            dataService.getChannelPay(payChannel, new BaseSubscriber(view) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    handleChannelPay((ChannelPayRsp) response);
                }

                protected void handleChannelPay(ChannelPayRsp rsp) {
                    // Only errCode "9999" leads to showChannelPay. Any other code hides loading
                    // and shows errMsg.
                    if (StringUtils.equals(rsp.errCode, BaseSubscriber.SUCCESS)) {
                        OtherCityPayPresenter.this.view.hideLoading();
                        showChannelPay(rsp.list);
                    } else {
                        OtherCityPayPresenter.this.view.hideLoading();
                        OtherCityPayPresenter.this.view.showMsg(rsp.errMsg);
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    // On a transport failure loading is hidden, but this override shows no message
                    // itself.
                    OtherCityPayPresenter.this.view.hideLoading();
                }

            });
        }
    }


    /**
     * A null list shows nothing. One entry is shown whether or not IsMaster is set. An empty list
     * shows "". With more than one entry, every entry with IsMaster set is shown, so none or
     * several showPayBackground calls can happen.
     */
    private void showChannelPay(List<ChannelPayDetail> list) {
        if (list != null) {
            if (list.size() == 1) {
                view.showPayBackground(list.get(0).ChannelPay);
            } else if (list.size() == 0) {
                view.showPayBackground("");
            } else {
                for (ChannelPayDetail detail : list) {
                    // The view is rechecked only in this branch. The single-entry and empty cases
                    // call it directly.
                    if (detail.IsMaster && view != null) {
                        view.showPayBackground(detail.ChannelPay);
                    }
                }
            }
        }
    }

    /**
     * Fetches the repayment config and passes the "payment" and "bank_card" entries of its data
     * map to showFinancialEntries. Either argument may be null when that key is absent. No loading
     * indicator is involved.
     */
    public void loadPaymentMethods() {
        dataService.getRepaymentConfig(new RepaymentSubscriber(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleRepayment((SystemConfigRepaymentRsp) response);
            }

            protected void handleRepayment(SystemConfigRepaymentRsp rsp) {
                FinancialSupermarketModel repayment = rsp.data.get("payment");
                FinancialSupermarketModel bankCard = rsp.data.get("bank_card");
                OtherCityPayPresenter.this.view.showFinancialEntries(repayment, bankCard);
            }
        });
    }


    /**
     * Authenticates at most once per presenter. The first call shows loading, fetches credentials,
     * sets up RPSDK and then lists channels. Later calls reuse authRsp and list channels directly
     * without calling showLoading, although loadAllPayChannels still calls hideLoading.
     */
    void initPaySdk() {
        if (authRsp == null) {
            view.showLoading();
            dataService.getBeiJingAuth(new ResultCallback(view) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    handleAuth((BeiJIngAuthRsp) response);
                }

                protected void handleAuth(BeiJIngAuthRsp rsp) {
                    // Stored first, so any later initPaySdk call takes the else branch.
                    authRsp = rsp;
                    RPSDK.getInstance().getService()
                            .initWithAppId(rsp.appId, rsp.appSecret, rsp.cityCode, rsp.industryCode);
                    // The order here is app setup (initWithAppId), then user binding with openId
                    // and token, then the channel query.
                    RPSDK.getInstance().getService().setUserOpenId(rsp.openId, rsp.token);
                    loadAllPayChannels(); // 获取支付渠道
                }
            });
        } else {
            loadAllPayChannels(); // 获取支付渠道
        }
    }

    /**
     * Queries RPSDK for withholding and other channels and maps each active one to a pay code. If
     * several channels are active, showPayBackground is called once for each, in list order. Both
     * callbacks do nothing when the view is gone.
     */
    void loadAllPayChannels() {
        RPSDK.getInstance().getService().getAllPayChannelList(new GetAllPayChannelListCallBack() {
            @Override
            public void onSuccess(ArrayList<RPPayChannelBean> withholding, ArrayList<RPPayChannelBean> others) {
                if (OtherCityPayPresenter.this.view != null) {
                    OtherCityPayPresenter.this.view.hideLoading();
                    // The second list is merged into the first only when both are not null. If
                    // the first is null, both are ignored.
                    if (withholding != null && others != null) {
                        // Appends into the withholding list object passed in, so the withholding
                        // entries come first in the loop.
                        withholding.addAll(others);
                    }
                    if (withholding != null) {
                        for (RPPayChannelBean mode : withholding) {
                            // Only entries with status "1" count. Types "31", "41" and "61" map to
                            // the CityPayCodeAlipay, CityPayCodeWechat and CityPayCodeUnion codes,
                            // and other types are skipped. Every match calls showPayBackground.
                            if (StringUtils.equals(mode.getStatus(), "1")) {
                                if (StringUtils.equals(mode.getPayChannelType(), "31")) {
                                    OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeAlipay.getCityPayCode());
                                } else if (StringUtils.equals(mode.getPayChannelType(), "41")) {
                                    OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeWechat.getCityPayCode());
                                } else if (StringUtils.equals(mode.getPayChannelType(), "61")) {
                                    OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeUnion.getCityPayCode());
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (OtherCityPayPresenter.this.view != null) {
                    OtherCityPayPresenter.this.view.hideLoading();
                    OtherCityPayPresenter.this.view.showMsg(msg);
                }
            }
        });
    }

    /**
     * Picks the release or test Guangzhou credentials by workspace and stores them in the fields.
     * It then starts GZQRLib with the user's mobile and user id. The listener continues the chain
     * into loadGzPaymentStatus, which clears the loading indicator shown here.
     */
    public void initGzQrLib() {
        if (view != null) {
            view.showLoading();
        }
        if (AppInfoUtils.isDefaultWorkSpace(view.context())) {
            appId = AppConstants.GZ_APP_ID;
            appKey = AppConstants.GZ_APP_KEY;
            appSecret = AppConstants.GZ_APP_SECRET;
        } else {
            appId = AppConstants.GZ_APP_ID_TEST;
            appKey = AppConstants.GZ_APP_KEY_TEST;
            appSecret = AppConstants.GZ_APP_SECRET_TEST;
        }

        // The same isDefaultWorkSpace test picks both the credentials above and the environment
        // flag (1 or 0) passed here, so the two always agree.
        GZQRLib.init(view.context(),
                appId,
                appKey,
                appSecret,
                AppUserInfoUitl.getInstance().getMobile(),
                AppUserInfoUitl.getInstance().getUserId(),
                null,
                AppInfoUtils.isDefaultWorkSpace(view.context()) ? 1 : 0, new GZQRLib.OnGZQRLibListener() {
                    @Override
                    public void onResult(GZQRLibResult result) {
                        // appUserId is set only on result code 10000, and only then is the payment
                        // status loaded. Any other code hides loading and tells the view.
                        if (result.getCode() == 10000) {
                            appUserId = result.getAppUserId();
                            loadGzPaymentStatus();
                        } else if (view != null) {
                            view.hideLoading();
                            // The failing result code is formatted into the gz_init_failed string
                            // resource.
                            view.showMsg(view.context().getString(com.app.shanghai.metro.R.string.gz_init_failed, result.getCode()));
                        }
                    }
                });
    }


    /**
     * Sends appUserId to GzApi.GET_PAYMENT_STATUS_LIST. onStart shows loading and onFinish hides
     * it, which also hides the loading left on by initGzQrLib. The data is parsed as a JSON list
     * of GuangZhouPayBean. Each entry with isdefault "Y" shows the Alipay code for channel "1" or
     * the WeChat code for channel "2". Other channels are ignored.
     */
    public void loadGzPaymentStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", appUserId);
        GzPresenter.with(view.context()).call(GzApi.GET_PAYMENT_STATUS_LIST, params, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (OtherCityPayPresenter.this.view != null) {
                    OtherCityPayPresenter.this.view.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (OtherCityPayPresenter.this.view != null) {
                    OtherCityPayPresenter.this.view.hideLoading();
                }
            }

            @Override
            public void onSuccess(APIResult result) {
                super.onSuccess(result);
                if (OtherCityPayPresenter.this.view != null) {
                    List<GuangZhouPayBean> payBeans = JsonUtil.jsonToList(result.getData(), GuangZhouPayBean.class);
                    // A null parse result shows nothing, and so does a list with no "Y" entry.
                    if (payBeans != null) {
                        for (GuangZhouPayBean item : payBeans) {
                            if (StringUtils.equals(item.isdefault, "Y")) {
                                if (StringUtils.equals(item.channel, "1")) {
                                    OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeAlipay.getCityPayCode());
                                } else if (StringUtils.equals(item.channel, "2")) {
                                    OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeWechat.getCityPayCode());
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Requests the Chongqing channel list. At least one entry must have status "1", but the code
     * shown comes from the first entry only, whatever its status: "01" maps to UnionPay, "02" to
     * Alipay and "03" to WeChat. For example, [{payChannel "02", status "0"}, {payChannel "01",
     * status "1"}] shows the Alipay code. No loading indicator is used.
     */
    void loadPayChannelStatus() {
        dataService.getCqPayChannelList(new ResultCallback(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleChannelList((CQ_GetPayChannelList) response);
            }

            protected void handleChannelList(CQ_GetPayChannelList rsp) {
                if (rsp.payList != null) {
                    boolean hasChannel = false;
                    for (ChannelPayDetail item : rsp.payList) {
                        if (StringUtils.equals("1", item.status)) {
                            hasChannel = true;
                        }
                    }
                    // size() > 0 already holds whenever hasChannel is true, because hasChannel can
                    // only be set inside the loop.
                    if (hasChannel && rsp.payList.size() > 0) {
                        if (StringUtils.equals(rsp.payList.get(0).payChannel, "01")) {
                            OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeUnion.getCityPayCode());
                        } else if (StringUtils.equals(rsp.payList.get(0).payChannel, "02")) {
                            OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeAlipay.getCityPayCode());
                        } else if (StringUtils.equals(rsp.payList.get(0).payChannel, "03")) {
                            OtherCityPayPresenter.this.view.showPayBackground(CityPayCode.CityPayCodeWechat.getCityPayCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the user's channel id for "CQMETRO", then starts BwtUnicomSDK and opens its TRIP
     * page for city id 5000. The release or test credentials are chosen by workspace. The view's
     * context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * success path does not hide loading, while onFailure shows msg and then hides it.
     */
    public void loadCqMetroPay() {
        if (view != null) {
            view.showLoading();
        }
        dataService.getChannelUserId("CQMETRO", new ResultCallback(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleCqMetro((CommonDataRsp) response);
            }

            protected void handleCqMetro(CommonDataRsp rsp) {
                // BwtUnicomSDK.init runs on each success, before getInstance().loadPage is called.
                BwtUnicomSDK.init(OtherCityPayPresenter.this.view.context());
                Map<String, String> params = new HashMap<>();

                String bwtPubKey;
                String appId;
                String appKey;
                String url;
                String cardId;
                String serviceScope;
                if (AppInfoUtils.isDefaultWorkSpace(OtherCityPayPresenter.this.view.context())) {
                    appId = "YOUR_APP_ID";
                    appKey = "YOUR_API_KEY";
                    bwtPubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqsPpI1wJV7S51EEea1gLMfjiazkZ9MMsG7npas1baZ+63T/CFxJ0iyCyR2TEkieQQA38XAQ+uBY5yDl+si9mAt9kF00PPw5b56d7HymndI+4yehohLg5rc81Zz3kQK5XDxcHnCzTNUxxJfjIKWDRZaqkyL6t3W6ZK/Em6zb3oVP0ZqVlfAln45rscmoCWw5054abc5Ek8ScAUe/GeAzoFC4uGu1XUuG+gvdeMunHGBDOK4inHjc2p/ycwoGo8+SRbIDZ7B0Y38iogxbH9rBT16GrEbJA5ZsoTxPN4FF3FdSNKCrSIRiKmR7gN7zBlGOx3mTFkwHkxaplMqFm4wiIKQIDAQAB";
                    // The metro.host.ridecode system property can override the host. Otherwise the
                    // given default is used.
                    url = System.getProperty("metro.host.ridecode", "https://ycx.cqmetro.cn/cgyx/");
                    cardId = AppConstants.CQ_CARD_ID;
                    serviceScope = AppConstants.CQ_SERVICE_SCOPE;
                } else {
                    appId = AppConstants.CQ_APP_ID_TEST;
                    appKey = AppConstants.CQ_API_KEY_TEST;
                    bwtPubKey = AppConstants.CQ_PUBLIC_KEY_TEST;
                    url = AppConstants.CQ_URL_TEST;
                    cardId = AppConstants.CQ_CARD_ID_TEST;
                    serviceScope = AppConstants.CQ_SERVICE_SCOPE_TEST;
                }
                params.put("appId", appId);
                params.put("apiKey", appKey);
                // The key is spelled "pubilckey", and renaming it changes the key the SDK
                // receives.
                params.put("pubilckey", bwtPubKey);
                params.put("url", url);
                // userId is the data field of the CQMETRO channel-user response.
                params.put("userId", rsp.data);
                params.put("cardId", cardId);
                params.put("serviceScope", serviceScope);
                params.put("pageType", "TRIP");
                params.put("cityId", "5000");
                BwtUnicomSDK.getInstance().loadPage((Activity) OtherCityPayPresenter.this.view.context(), params);
            }

            @Override
            protected void onFailure(String code, String msg) {
                OtherCityPayPresenter.this.view.showMsg(msg);
                OtherCityPayPresenter.this.view.hideLoading();
            }
        });
    }
}
