/*
 * Drives the Suzhou QR-code screen. attachView picks app credentials by workspace. consultQrCode
 * asks the backend about QR-code status and, based on the error code, fetches a QR bitmap from the
 * SDK on a background thread, starts union registration, or shows the message. initSdk separately
 * sets the SDK domain and debug flag, registers an auth callback that has each SDK auth request
 * signed through DataService.szAuthSign, and initialises the ride SDK. The view comes from
 * attachView, so it runs before the other calls; detachView drops the view and clears the SDK
 * cache.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.suzhou;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.base.BaseSubscriber1;
import com.app.shanghai.metro.base.BaseSubscriber2;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.QrCodeConsultRsp;
import com.app.shanghai.metro.output.SzAuthSignRsp;
import com.app.shanghai.metro.output.UnionRegisterRsp;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityPresenter2;
import com.app.shanghai.metro.utils.AppInfoUtils;
import com.app.shanghai.metro.utils.BuriedPointUtil;
import com.app.shanghai.metro.utils.LogUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.torderix.yisdk.BwtSYXSdk;
import com.torderix.yisdk.yientity.IQrCodeResult;
import com.torderix.yisdk.yisdkinterface.OnGetQrCodeImageCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAppAuthCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAuthApplyCallBack;

public class SuzhouQrCodePresenter extends ThirdCityPresenter2 {

    /**
     * Both start as the default credentials; attachView overwrites them to match the workspace,
     * and fetchQrCodeImage reads them.
     */
    private String appId = AppConstants.defaultAppId;
    private String appKey = AppConstants.defaultAppKey;
    /**
     * The same object as baseView, cast to the Suzhou contract for showQrCode and
     * showRegisterPage; detachView sets it to null so that late SDK callbacks skip the UI.
     */
    private SuzhouQrCodeContract.View view;
    /**
     * Suzhou city code, sent with every consult request.
     */
    private String cityCode = CityCode.CityCodeSz.getCityCode();

    public SuzhouQrCodePresenter(DataService dataService) {
        super(dataService);
    }
    @Override
    public void attachView(ThirdCityContract.BaseView view) {
        super.attachView(view);
        this.view = (SuzhouQrCodeContract.View) view;
        // A default workspace selects the default appId and appKey; any other workspace selects
        // the test pair.
        if(AppInfoUtils.isDefaultWorkSpace(view.context())){
            this.appId = AppConstants.defaultAppId;
            this.appKey = AppConstants.defaultAppKey;
        } else {
            this.appId = AppConstants.testAppId;
            this.appKey = AppConstants.testAppKey;
        }
    }

    /**
     * 查询二维码开通信息
     */
    public void consultQrCode() {
        if (baseView != null) {
            baseView.showLoading();
        }
        dataService.qrCodeConsult(cityCode, new BaseSubscriber1(view) {
            @Override
            protected void next(BaseResponse baseResponse) {
                QrCodeConsultRsp rsp = (QrCodeConsultRsp) baseResponse;
                handleConsultRsp(rsp);
            }

            protected void handleConsultRsp(QrCodeConsultRsp rsp) {
                // Only errCode "9999" with enable set to true goes on to fetch the image; a null
                // or false enable just clears the loading indicator.
                if (StringUtils.equals(rsp.errCode, "9999")) {
                    if (rsp.enable != null && rsp.enable) {
                        // The thirdId from the consult response becomes the user id passed to the
                        // SDK.
                        fetchQrCodeImage(rsp.thirdId);
                    } else {
                        baseView.hideLoading();
                    }
                } else if(StringUtils.equals(rsp.errCode, "5102")){
                    // errCode "5102" starts registration, which shows its own loading indicator
                    // and opens the returned page when registration answers "9999".
                    registerUnion();
                    view.showMsg(rsp.errMsg);
                }else {
                    baseView.showMsg(rsp.errMsg);
                    baseView.hideLoading();
                }
            }

            @Override
            protected void onError(String code, String message) {
                view.showMsg(message);
                baseView.hideLoading();
            }
        });
    }
    //注册城市，成功后打开返回的页面
    public void registerUnion() {
        baseView.showLoading();
        dataService.unionRegister(new BaseSubscriber(view) {
            @Override
            protected void next(BaseResponse baseResponse) {
                UnionRegisterRsp registerRsp = (UnionRegisterRsp) baseResponse;
                handleRegisterRsp(registerRsp);
            }

            protected void handleRegisterRsp(UnionRegisterRsp registerRsp) {
                // When baseView is null, the response is dropped without touching the UI.
                if (baseView != null) {
                    baseView.hideLoading();
                    if (TextUtils.equals("9999", registerRsp.errCode)) {
                        view.showRegisterPage(registerRsp.url);
                    } else {
                        baseView.showMsg(registerRsp.errMsg);
                    }
                }
            }

            @Override
            protected void onError(String code, String message) {
                if (baseView != null) {
                    baseView.hideLoading();
                    baseView.onError(message);
                }
            }

        });
    }


    /**
     * The SDK call runs on a new thread, and its callbacks reach the view directly. Each callback
     * checks view for null because detachView may already have cleared it.
     */
    private void fetchQrCodeImage(final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BwtSYXSdk.getInstance().getQRCodeImageWithUserId(userId, appId, appKey, "", "", new OnGetQrCodeImageCallBack() {
                        @Override
                        public void onSuccess(IQrCodeResult result) {
                            // Records a tracking event for the successful QR fetch; the failure
                            // branch records a matching event.
                            BuriedPointUtil.getInstance().InterconnectionQrcode("success","getQRCode","SuZhou");
                            Bitmap qrCodeBitmap = result.getBitmap();
                            // The expiry value is passed to the view together with the bitmap.
                            int expiresIn = result.getExpiresIn();
                            if (view != null) {
                                view.showQrCode(qrCodeBitmap, expiresIn);
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onFail(String resultCode, String resultMessage) {
                            // For a failure, the SDK's code and message are joined into the
                            // event's second argument.
                            BuriedPointUtil.getInstance().InterconnectionQrcode("fail",resultCode+resultMessage,"SuZhou");
                            if (view != null) {
                                view.showMsg(resultMessage);
                                view.hideLoading();
                            }
                        }
                    });

                } catch (Exception e) {
                    return;
                }
            }
        }).start();

    }

    public void initSdk(final Context context) {
        try {
            // 添加认证回调方法
            String domain = AppConstants.defaultDomain;
            String rideName = AppConstants.defaultRideParam1;
            String rideSignType = AppConstants.defaultRideParam2;
            String cardNumber = AppConstants.defaultRideParam3;
            // The workspace decides the domain, the three ride parameters and the SDK debug flag
            // together, so test and default settings never mix.
            if(AppInfoUtils.isDefaultWorkSpace(context)){
                domain = AppConstants.defaultDomain;
                rideName = AppConstants.defaultRideParam1;
                rideSignType = AppConstants.defaultRideParam2;
                cardNumber = AppConstants.defaultRideParam3;
                BwtSYXSdk.getInstance().setDebug(false);
            } else {
                domain = AppConstants.testDomain;
                rideName = AppConstants.testRideParam1;
                rideSignType = AppConstants.testRideParam2;
                cardNumber = AppConstants.testRideParam3;
                BwtSYXSdk.getInstance().setDebug(true);
            }
            // The domain is set before the auth callback is registered and before initRideSdk
            // runs.
            BwtSYXSdk.getInstance().setDomain(domain);
            BwtSYXSdk.getInstance().registerYXOnAppAuthCallBack(new OnYXAppAuthCallBack() {
                @Override
                public void onAppAuth(String userId, String nonce, String authType, final String accountId, final OnYXAuthApplyCallBack needAuthCallBack) {
                    LogUtil.d("BwtSYXSdk", authType + "_" + accountId);
                    if(context != null) {
                        new DataService(context).szAuthSign(accountId, userId, authType, nonce, new BaseSubscriber2() {
                            @Override
                            protected void next(BaseResponse baseResponse) {
                                final SzAuthSignRsp rsp = (SzAuthSignRsp) baseResponse;
                                handleAuthRsp(rsp);
                            }

                            protected void handleAuthRsp(SzAuthSignRsp rsp) {
                                // Hands the backend's authStr, signature and signType back to the
                                // SDK through the callback it supplied.
                                needAuthCallBack.needAuthCallBack(rsp.authStr, rsp.signature, rsp.signType);
                            }

                            @Override
                            protected void onError(String code, String message) {

                            }
                        });
                    }
                }
            });
            // The ride SDK is initialised only when a context was given; the domain and callback
            // are set either way.
            if(context != null) {
                BwtSYXSdk.getInstance().initRideSdk(context, rideName, rideSignType, cardNumber);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void detachView() {
        // The view is cleared first so that any pending QR callbacks stop reaching the UI, then
        // the SDK cache is cleared before the base detach.
        view = null;
        BwtSYXSdk.getInstance().clearCache();
        super.detachView();
    }

}
