/*
 * The entry point a host app calls. initRideSdk stores the credentials,
 * registerYXOnAppAuthCallBack installs a signer in the core, and getQRCodeImageWithUserId records
 * the user, runs TripValidator's pre-checks, then asks QrCodeController for a code and renders it
 * as a bitmap. The signer kept in this singleton is also passed to each code request, so the host
 * should register it before asking for codes. clearCache resets both the core's stored
 * authorisations and the ValidityCache times.
 */
package com.torderix.yisdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.torderix.controller.QrCodeController;
import com.torderix.go.go.SdkCore;
import com.torderix.go.go.SdkManager;
import com.torderix.qrcode.QrCodeUtils;
import com.torderix.ridecode.sdk.callback.QrCodeCallback;
import com.torderix.ridecode.sdk.callback.SdkCallback;
import com.torderix.ridecode.sdk.model.QrCodeResult;
import com.torderix.sdk.core.common.SdkConfig;
import com.torderix.sdk.core.config.AppConfig;
import com.torderix.sdk.core.config.ValidityCache;
import com.torderix.sdk.core.data.UserStore;
import com.torderix.yisdk.validate.TripValidator;
import com.torderix.yisdk.yientity.IQrCodeResult;
import com.torderix.yisdk.yisdkinterface.OnGetQrCodeImageCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAppAuthCallBack;

/**
 * The Changzhou/Suzhou ride code SDK: the ride-code core (sdk.core, controller) for an app, with the
 * host signing its users' sessions, and the YiSDK server's card and trip checks before each code.
 */
public class BwtSYXSdk {
    private static final BwtSYXSdk INSTANCE = new BwtSYXSdk();
    private static final int QR_CODE_SIDE = 300;
    /**
     * volatile because the host may register on one thread and request codes on another; it stays
     * null until registration.
     */
    private volatile SdkCallback signer;

    public static BwtSYXSdk getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        SdkCore.getInstance().setDebug(debug);
    }

    /** The YiSDK server (the setting metro.host.yisdk overrides it). */
    public void setDomain(String domain) {
        SdkConfig.getInstance().getOptions().setDomain(domain);
    }

    /** The host is asked for (userId, auth info, auth type, app id) and answers with its signed auth string. */
    public void registerYXOnAppAuthCallBack(OnYXAppAuthCallBack callBack) {
        // Adapts the host's interface to the core's SdkCallback: the argument order changes,
        // serviceCode and cityCode are not passed on, and the app id is added from AppConfig.
        signer = (signInfo, authType, serviceCode, userId, cityCode, answer) ->
                callBack.onAppAuth(userId, signInfo, authType, AppConfig.getAppId(), answer::onAppSign);
        // Also set in the core, so a session auth started elsewhere uses the same signer until
        // RideCodeCore.requestSessionAuth installs another.
        SdkManager.getInstance().setNeedAuthCallback(signer);
    }

    public void initRideSdk(Context context, String appId, String apiKey, String publicKey) {
        com.torderix.sdk.core.manager.SdkManager.init(context, appId, apiKey, publicKey);
    }

    /**
     * After the user's session and the card and trip checks, the ride code of the user's card
     * (cardId, its service scope) in the city, as an image; any failure reaches onFail.
     */
    public void getQRCodeImageWithUserId(String userId, String cityId, String cardId, String cardNumber,
                                         String cardType, OnGetQrCodeImageCallBack callBack) {
        // Written into the process-wide UserStore first; nothing in this method clears it
        // afterwards.
        UserStore.setUserId(userId);
        // The code request runs only as the pre-checks' success action; their failure goes
        // straight to callBack.onFail.
        TripValidator.checkPreRequirements(userId, cardId, cityId, () -> QrCodeController.getInstance().getQrCode(
                userId, cityId, cardId, cardNumber, cardType, signer, new QrCodeCallback() {
                    @Override
                    public void onSuccess(QrCodeResult result) {
                        // Renders a square image with side QR_CODE_SIDE from the core's code data,
                        // using the app context that init stored.
                        Bitmap image = QrCodeUtils.createQrCodeBitmap(
                                com.torderix.sdk.core.manager.SdkManager.getContext(), result, QR_CODE_SIDE);
                        // expiresIn is copied from the core's result as given, in seconds.
                        callBack.onSuccess(new IQrCodeResult(image, result.getExpiresIn()));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Core errors reach the host with their codes unchanged.
                        callBack.onFail(errorCode, errorMsg);
                    }
                }), callBack::onFail);
    }

    /** Drops the stored authorisations and the cached card and trip checks. */
    public void clearCache() {
        SdkCore.getInstance().clearCache();
        // 0 lies before any current epoch time, so both cached checks count as expired.
        ValidityCache.setPreExpireTime(0);
        ValidityCache.setTripExpireTime(0);
    }
}
