/*
 * Drives the Chongqing ride-code screen. When a view attaches, it picks card and service settings
 * for the current workspace, and initSdk configures BwtUnicomSDK. fetchUserId then gets a channel
 * user id from the backend and asks the SDK for a QR code bitmap on a background thread. When the
 * SDK asks for app auth, the presenter fetches a signature from the backend and hands it back to
 * the SDK. Results and errors go to the attached PayChannelView held in qrView, which detachView
 * clears so that late callbacks skip the UI. Call order matters: attachView, then initSdk, then
 * fetchUserId, because requestQrCode reads fields that those first two set.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.base.BaseSubscriber2;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.CQ_GetPayChannelList;
import com.app.shanghai.metro.output.CommonDataRsp;
import com.app.shanghai.metro.output.SzAuthSignRsp;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityPresenter2;
import com.app.shanghai.metro.utils.AppInfoUtils;
import com.app.shanghai.metro.utils.BuriedPointUtil;
import com.app.shanghai.metro.utils.LogUtil;
import com.app.shanghai.metro.utils.NetUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.torderix.unicomsdk.BwtUnicomSDK;
import com.torderix.unicomsdk.yientity.IQrCodeResult;
import com.torderix.unicomsdk.yisdkinterface.OnGetQrCodeImageCallBack;
import com.torderix.unicomsdk.yisdkinterface.OnUnicomAppAuthCallBack;
import com.torderix.unicomsdk.yisdkinterface.OnUnicomAuthApplyCallBack;

import java.util.HashMap;
import java.util.Map;

public class ChongQingTicketPresenter extends ThirdCityPresenter2 {
    private String cityCode = CityCode.CityCodeCq.getCityCode();

    /**
     * The same object as baseView, cast to the Chongqing view type so the QR and pay-channel
     * callbacks are available.
     */
    private ChongQingTicketView.PayChannelView qrView;

    /**
     * Set in attachView from the workspace check and read later by requestQrCode; they are null
     * until a view attaches.
     */
    private String cardId, serviceScope;

    public ChongQingTicketPresenter(DataService dataService) {
        super(dataService);
    }

    @Override
    public void attachView(ThirdCityContract.BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view passed in does not implement
        // PayChannelView.
        qrView = (ChongQingTicketView.PayChannelView) view;
        if (AppInfoUtils.isDefaultWorkSpace(view.context())) {
            cardId = AppConstants.CQ_CARD_ID;
            serviceScope = AppConstants.CQ_SERVICE_SCOPE;
        } else {
            cardId = AppConstants.CQ_CARD_ID_TEST;
            serviceScope = AppConstants.CQ_SERVICE_SCOPE_TEST;
        }
    }

    /**
     * Filled by initSdk, either from system properties with defaults or from test constants;
     * requestQrCode sends whatever they hold, so calling it before initSdk sends nulls.
     */
    String url, appId, apiKey, publicKey;

    /**
     * Cached after the first successful lookup, so later QR refreshes skip the backend call.
     */
    private String userId;

    public void fetchUserId() {
        // With no view attached, nothing is requested and no loading state is changed.
        if (baseView == null) return;
        if (StringUtils.isEmpty(userId)) {
            dataService.getChannelUserId("CQMETRO", new ResultCallback(qrView) {

                @Override
                protected void onResult(BaseResponse rsp) {
                    handleUserId((CommonDataRsp) rsp);
                }

                // Stores the id before requesting, so the next fetchUserId goes straight to
                // requestQrCode even when rsp.data is empty, because the isEmpty check runs again
                // each time.
                protected void handleUserId(CommonDataRsp rsp) {
                    userId = rsp.data;
                    requestQrCode(userId);
                }

                @Override
                protected void onFailure(String code, String msg) {
                    qrView.showMsg(msg);
                    baseView.hideLoading();
                }

            });
        } else {
            requestQrCode(userId);
        }
    }

    /**
     * The SDK call is made on a new thread per request, so repeated calls can overlap and each one
     * delivers its own callback to qrView.
     */
    private void requestQrCode(final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("appId", appId);
                    params.put("apiKey", apiKey);
                    // The SDK map keys are passed exactly as written here, including "pubilckey",
                    // and must match what getQRCode reads.
                    params.put("pubilckey", publicKey);
                    params.put("url", url);
                    params.put("userId", userId);
                    params.put("cardId", cardId);
                    params.put("serviceScope", serviceScope);
                    params.put("cityId", "5000");
                    BwtUnicomSDK.getInstance().getQRCode(params, new OnGetQrCodeImageCallBack() {
                                @Override
                                public void onSuccess(final IQrCodeResult result) {
                                    // Records the outcome for analytics before any UI work, so it
                                    // is logged even if the view has already detached.
                                    BuriedPointUtil.getInstance().InterconnectionQrcode("success", "getQRCode", "ChongQing");
                                    Bitmap bt = result.getBitmap();
                                    int timeExpires = result.getExpiresIn();
                                    // qrView can be nulled by detachView while the SDK is working,
                                    // so both callbacks check it before touching the UI.
                                    if (qrView != null) {
                                        qrView.showQrCode(bt, timeExpires);
                                        qrView.hideLoading();
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    BuriedPointUtil.getInstance().InterconnectionQrcode("fail", code + msg, "ChongQing");
                                    if (qrView != null) {
                                        qrView.hideLoading();
                                        // generic system errors are not shown to the user
                                        if (!StringUtils.equals("系统异常", msg))
                                            qrView.showError(msg);
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    // SDK failures are ignored here
                }

            }
        }).start();
    }

    /**
     * The branch on workspace chooses production or test credentials and turns SDK debug mode off
     * or on to match.
     */
    public void initSdk(Context context) {
        try {
            if (AppInfoUtils.isDefaultWorkSpace(context)) {
                // System.getProperty returns the second argument when the property is not set, so
                // these defaults apply unless the property is defined.
                url = System.getProperty("metro.host.ridecode", "https://ycx.cqmetro.cn/cgyx/");
                appId = "YOUR_APP_ID";
                apiKey = "YOUR_API_KEY";
                publicKey = System.getProperty("metro.host.ridecode.key", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqsPpI1wJV7S51EEea1gLMfjiazkZ9MMsG7npas1baZ+63T/CFxJ0iyCyR2TEkieQQA38XAQ+uBY5yDl+si9mAt9kF00PPw5b56d7HymndI+4yehohLg5rc81Zz3kQK5XDxcHnCzTNUxxJfjIKWDRZaqkyL6t3W6ZK/Em6zb3oVP0ZqVlfAln45rscmoCWw5054abc5Ek8ScAUe/GeAzoFC4uGu1XUuG+gvdeMunHGBDOK4inHjc2p/ycwoGo8+SRbIDZ7B0Y38iogxbH9rBT16GrEbJA5ZsoTxPN4FF3FdSNKCrSIRiKmR7gN7zBlGOx3mTFkwHkxaplMqFm4wiIKQIDAQAB");
                BwtUnicomSDK.getInstance().setDebug(false);
            } else {
                url = AppConstants.CQ_URL_TEST;
                appId = AppConstants.CQ_APP_ID_TEST;
                apiKey = AppConstants.CQ_API_KEY_TEST;
                publicKey = AppConstants.CQ_PUBLIC_KEY_TEST;
                BwtUnicomSDK.getInstance().setDebug(true);
            }
            // When the SDK asks for app auth, this app, the user, the auth type and the sign info
            // go to getSzAuthSign in its order. The returned authStr, signature and
            // signType go back through needAuthCallBack. onError does not call the SDK callback.
            BwtUnicomSDK.getInstance().registerOnAppAuthCallBack(new OnUnicomAppAuthCallBack() {
                @Override
                public void onAppAuth(String signInfo, final String authType, final String serviceCode, final String userId, String cityCode, final OnUnicomAuthApplyCallBack onUnicomAuthApplyCallBack) {
                    LogUtil.d("BwtSYXSdk", signInfo + "_" + authType + "_" + serviceCode + "_" + userId);
                    // A new DataService is built from the captured context for each auth request
                    // rather than using the presenter's dataService.
                    if (context != null) {
                        DataService dataService = new DataService(context);
                        dataService.getSzAuthSign(appId, userId, authType, signInfo, new BaseSubscriber2() {
                            @Override
                            protected void next(BaseResponse rsp) {
                                handleAuthSign((SzAuthSignRsp) rsp);
                            }

                            protected void handleAuthSign(SzAuthSignRsp rsp) {
                                LogUtil.d("signType", rsp.signType);
                                // Passes the backend's sign result straight back so the SDK can
                                // finish its auth step.
                                onUnicomAuthApplyCallBack.needAuthCallBack(rsp.authStr, rsp.signature, rsp.signType);
                            }

                            @Override
                            protected void onError(String code, String msg) {
                            }
                        });
                    }
                }
            });
            // The SDK is initialised only when a view is attached; without one, the credentials
            // and auth callback are set but init is skipped.
            if (baseView != null)
                BwtUnicomSDK.init(baseView.context());
        } catch (Exception e) {
            // SDK setup failures are ignored here
        }
    }

    @Override
    public void detachView() {
        // qrView is cleared before the base detach so that SDK callbacks arriving afterwards see
        // null and do not update a dead view.
        qrView = null;
        super.detachView();
    }

    public void loadPayChannels() {
        // Reads baseView.context() without a null check, so this must be called while a view is
        // attached; when offline, nothing is requested and no callback fires.
        if (NetUtil.isNetworkConnected(baseView.context())) {
            dataService.getCqPayChannelList(new ResultCallback(baseView) {
                @Override
                protected void onResult(BaseResponse rsp) {
                    handlePayChannels((CQ_GetPayChannelList) rsp);
                }

                protected void handlePayChannels(CQ_GetPayChannelList rsp) {
                    // Passes the list from the response unchanged to the view.
                    qrView.showPayChannels(rsp.payList);
                }
            });
        }
    }
}
