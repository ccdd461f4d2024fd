/*
 * Every method forwards to another singleton. init must run first: it stores the context, then
 * calls DataHelper.initMode, and only then marks SdkManager initialized. clearCache reaches
 * DataHelper.clearAll through AppHolder.
 */
package com.torderix.go.go;

import android.content.Context;

import com.torderix.go.go.callback.AppAuthListener;
import com.torderix.go.go.callback.QrCodeCallback;
import com.torderix.go.go.controller.QrCodeController;
import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.model.AccountInfo;

/** The SDK's entry: init, the host's signer, and ride QR code data for an account. */
public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SdkContext.getInstance().setContext(context);
        DataHelper.initMode();
        SdkManager.getInstance().setInitialized();
    }

    public void clearCache() {
        AppHolder.getInstance().clearCache();
    }

    public void setDebug(boolean debug) {
        SdkConfig.getInstance().setDebug(debug);
    }

    /** The host signs for session authorisations; its answer goes back to the SDK. */
    public void registerAppAuthListener(AppAuthListener listener) {
        SdkConfig.getInstance().setAppAuthListener(listener);
        // Adapts the listener to SdkManager's callback shape: the six arguments pass through
        // unchanged, and the listener's answer goes to callback.onAppSign.
        SdkManager.getInstance().setNeedAuthCallback((signInfo, authType, serviceCode, userId, cityCode, callback) ->
                listener.onAppAuth(signInfo, authType, serviceCode, userId, cityCode, callback::onAppSign));
    }

    public void requestQrCodeData(AccountInfo accountInfo, QrCodeCallback callback) {
        QrCodeController.getInstance().getQrCode(accountInfo, callback);
    }
}
