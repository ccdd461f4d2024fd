/*
 * Drives the QR ticket screen for one third-party city. attachView stores the view and picks the
 * production or test app key and secret by workspace. consultQrCode then asks the backend about
 * this city code and, depending on the reply, fetches a QR bitmap from BwtSYXSdk on a worker
 * thread, starts union registration, or shows the error. initSdk sets the SDK domain and
 * credentials and registers an auth callback that sends each SDK sign request to the backend and
 * hands the signature back. consultQrCode and registerUnion call into the view set by attachView,
 * so they need an attached view; detachView clears it and the SDK cache.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.changzhou;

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

public class ChangzhouTicketPresenter extends ThirdCityPresenter2 {

    /**
     * Test credentials by default; attachView overwrites both, and requestQrCodeImage reads
     * whichever pair was chosen there.
     */
    private String                   appKey    = AppConstants.TEST_APP_KEY;
    private String                   appSecret = AppConstants.TEST_APP_SECRET;
    /**
     * The same object as baseView, cast to the city-specific contract; detachView sets it to null,
     * which is why the SDK callbacks check it.
     */
    private ChangzhouContract.View   view    ;
    /**
     * Sent with every consult request so the backend answers for this city only.
     */
    private String cityCode = CityCode.CityCodeCz.getCityCode();
    public ChangzhouTicketPresenter(DataService dataService) {
        super(dataService);
    }


    @Override
    public void attachView(ThirdCityContract.BaseView baseView) {
        super.attachView(baseView);
        // Throws ClassCastException if the attached view does not implement
        // ChangzhouContract.View.
        this.view = (ChangzhouContract.View) baseView;
        if (AppInfoUtils.isDefaultWorkSpace(baseView.context())) {
            appKey = AppConstants.PROD_APP_KEY;
            appSecret = AppConstants.PROD_APP_SECRET;
        } else {
            appKey = AppConstants.TEST_APP_KEY;
            appSecret = AppConstants.TEST_APP_SECRET;
        }
    }

    public void consultQrCode() {
        if (baseView != null) {
            baseView.showLoading();
        }
        // Loading stays visible until one of the branches below hides it, or until the QR image
        // callback does.
        dataService.qrCodeConsult(cityCode, new BaseSubscriber1(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleConsult((QrCodeConsultRsp) response);
            }

            protected void handleConsult(QrCodeConsultRsp response) {
                if (StringUtils.equals(response.errCode, "9999")) {
                    // With "9999", an image is requested for thirdId only when enable is non-null
                    // and true; null or false just ends the loading.
                    if (response.enable != null && response.enable) {
                        requestQrCodeImage(response.thirdId);
                    } else {
                        baseView.hideLoading();
                    }
                } else if (StringUtils.equals(response.errCode, "5102")) {
                    // With "5102", registration starts and the message is shown; registerUnion
                    // shows and hides its own loading.
                    registerUnion();
                    view.showMsg(response.errMsg);
                } else {
                    view.showMsg(response.errMsg);
                    baseView.hideLoading();
                    // Any other code clears the displayed code by passing a null bitmap with 0
                    // expiry.
                    view.showQrCode(null, 0);
                }
            }

            @Override
            protected void onError(String code, String message) {
                view.showMsg(message);
                baseView.hideLoading();
            }
        });

    }

    public void registerUnion() {
        baseView.showLoading();
        dataService.unionRegister(new BaseSubscriber(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                handleRegister((UnionRegisterRsp) response);
            }

            protected void handleRegister(UnionRegisterRsp response) {
                // The request can return after the view is detached, so every view call waits on
                // this check.
                if (baseView != null) {
                    baseView.hideLoading();
                    if (TextUtils.equals("9999", response.errCode)) {
                        // The registration URL is shown only on "9999"; any other code shows the
                        // error message instead.
                        view.showRegisterUrl(response.url);
                    } else {
                        baseView.showMsg(response.errMsg);
                    }
                }
            }

            @Override
            protected void onError(String errCode, String message) {
                if (baseView != null) {
                    baseView.hideLoading();
                    baseView.onError(message);
                }
            }
        });
    }

    /**
     * Calls the SDK on a new thread; the thirdId from the consult reply is passed as userId. The
     * outcome goes both to the view and to BuriedPointUtil, tagged success or fail.
     */
    private void requestQrCodeImage(final String userId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The credentials used are the pair chosen in attachView; two empty strings
                    // fill the remaining parameters.
                    BwtSYXSdk.getInstance().getQRCodeImageWithUserId(userId, appKey, appSecret,//传入获取到的 appKey,appSecret
                            "", "", new OnGetQrCodeImageCallBack() {
                                @Override
                                public void onSuccess(IQrCodeResult iQrCodeResult) {
                                    BuriedPointUtil.getInstance().InterconnectionQrcode("success","getQRCode", "ChangZhou");
                                    Bitmap qrCodeBp = iQrCodeResult.getBitmap();
                                    int expiresTime = iQrCodeResult.getExpiresIn();
                                    // The view may have been detached while the SDK was working.
                                    if (view != null) {
                                        view.showQrCode(qrCodeBp, expiresTime);
                                        view.hideLoading();
                                    }
                                }

                                @Override
                                public void onFail(String errCode, String errMsg) {
                                    // The error code and message are joined with no separator into
                                    // one tracking field.
                                    BuriedPointUtil.getInstance().InterconnectionQrcode("fail",errCode+errMsg, "ChangZhou");
                                    if (view != null) {
                                        view.showMsg(errMsg);
                                        view.hideLoading();
                                    }
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }

    /**
     * 按当前工作空间配置并初始化乘车 SDK
     */
    public void initSdk(final Context context) {
        try {
            String url, sdkAppId, sdkAppKey, sdkAppSecret;
            // Domain, SDK id, key, secret and the debug flag always switch together, so production
            // never runs with test credentials.
            if (AppInfoUtils.isDefaultWorkSpace(context)) {
                url = AppConstants.PROD_DOMAIN;
                sdkAppId = AppConstants.PROD_SDK_ID;
                sdkAppKey = AppConstants.PROD_SDK_KEY;
                sdkAppSecret = AppConstants.PROD_SDK_SECRET;
                BwtSYXSdk.getInstance().setDebug(false);

            } else {
                url = AppConstants.TEST_DOMAIN;
                sdkAppId = AppConstants.TEST_SDK_ID;
                sdkAppKey = AppConstants.TEST_SDK_KEY;
                sdkAppSecret = AppConstants.TEST_SDK_SECRET;
                BwtSYXSdk.getInstance().setDebug(true);
            }
            // The domain and auth callback are set before initRideSdk below.
            BwtSYXSdk.getInstance().setDomain(url);

            //初始化auth授权码的回调
            BwtSYXSdk.getInstance().registerYXOnAppAuthCallBack(new OnYXAppAuthCallBack() {
                @Override
                public void onAppAuth(String userId, String nonce, String authType, String accountId, final OnYXAuthApplyCallBack onYXAuthApplyCallBack) {
                    LogUtil.d("BwtSYXSdk", userId + "_" + nonce + "_" + authType + "_" + accountId);
                    if (context != null) {
                        new DataService(context).szAuthSign(accountId, userId, authType, nonce, new BaseSubscriber2() {
                            @Override
                            protected void next(BaseResponse response) {
                                handleAuthSign((SzAuthSignRsp) response);
                            }

                            protected void handleAuthSign(SzAuthSignRsp response) {
                                LogUtil.d("signType", response.signType);
                                onYXAuthApplyCallBack.needAuthCallBack(response.authStr,
                                        response.signature,
                                        response.signType);
                            }

                            @Override
                            protected void onError(String code, String message) {
                            }
                        });
                    }

                }
            });
            if (context != null) {
                // Runs only after the domain and auth callback are in place.
                BwtSYXSdk.getInstance().initRideSdk(context, sdkAppId, sdkAppKey, sdkAppSecret);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void detachView() {
        // Cleared before super.detachView so worker-thread SDK callbacks arriving later skip the
        // view.
        view = null;
        BwtSYXSdk.getInstance().clearCache();
        super.detachView();
    }
}
