/*
 * Adapts the controllers' calls to the ride-code core. Each method builds the core's account from
 * user, city and scope through AppConfig.account and forwards the call to SdkUtils or
 * RuleTypeStore. Only the certificate lookup and the local code build return values; every other
 * result comes back through the callbacks passed in. The session path installs the host's signer
 * in the core's SdkManager before it starts the session auth. The overloads that take the core's
 * SdkCallback, BiConsumer and TriConsumer delegate to the ones that take SyncCallback, BiCallback
 * and TriCallback.
 */
package com.torderix.util;

import com.torderix.go.go.SdkManager;
import com.torderix.go.go.util.SdkUtils;
import com.torderix.ridecode.sdk.common.ErrorCode;
import com.torderix.ridecode.sdk.lang.function.BiConsumer;
import com.torderix.ridecode.sdk.lang.function.Consumer;
import com.torderix.ridecode.sdk.lang.function.TriConsumer;
import com.torderix.ridecode.sdk.callback.SdkCallback;
import com.torderix.ridecode.sdk.model.CertInfo;
import com.torderix.ridecode.sdk.model.QrCodeResult;
import com.torderix.ridecode.sdk.model.store.RuleTypeStore;
import com.torderix.sdk.core.callback.SyncCallback;
import com.torderix.sdk.core.common.function.BiCallback;
import com.torderix.sdk.core.common.function.TriCallback;
import com.torderix.sdk.core.config.AppConfig;

/**
 * The controllers' way into the ride-code core (com.torderix.go.go): the account's session and QR
 * code auths, its certificate and offline codes.
 */
public class RideCodeCore {
    public static CertInfo getCertInfo(String userId, String cityId, String cardId) {
        // Reads the RuleTypeStore that QrRuleManager.syncQrCodeRule fills, keyed by user and city.
        return RuleTypeStore.getInstance().getCertInfo(userId, cityId);
    }

    /** A code built here for the card (cardId is its service scope); null when it can't be. */
    public static QrCodeResult generate(String userId, String cityId, String cardType, String cardNumber,
                                        String cardId, CertInfo certInfo) {
        com.torderix.go.go.model.QrCodeResult built = SdkUtils.generateQrCode(AppConfig.account(userId, cityId, cardId), certInfo);
        // The core returns null when it can't build a code, and that null is passed on unchanged.
        if (built == null) return null;
        // The core's result and this SDK's QrCodeResult are different classes with the same simple
        // name, so the three fields are copied across one by one.
        QrCodeResult result = new QrCodeResult();
        result.setQrcodeData(built.getQrcodeData());
        result.setQrcodeFormat(built.getQrcodeFormat());
        result.setExpiresIn(built.getExpiresIn());
        return result;
    }

    /** No script engine runs here: a script-built code fails. */
    public static void generateByJs(String script, String userId, String cityId, String cardType, String cardNumber,
                                    String cardId, CertInfo certInfo, Consumer<QrCodeResult> onSuccess,
                                    BiConsumer<String, String> onError) {
        // Answers synchronously, on the caller's thread, before this method returns.
        onError.accept(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), "no script engine for " + script);
    }

    public static void requestQrCodeAuth(String userId, String cityId, String serviceScope, String tag,
                                         SyncCallback syncCallback, Runnable onSuccess,
                                         TriCallback<Boolean, String, String> onFail) {
        // The method reference adapts the TriCallback to the functional type that
        // SdkUtils.qrCodeAuth takes.
        SdkUtils.qrCodeAuth(AppConfig.account(userId, cityId, serviceScope), tag, onSuccess, onFail::accept);
    }

    public static void qrCodeAuth(String userId, String cityId, String serviceScope, String tag,
                                  SdkCallback sdkCallback, Runnable onSuccess, TriConsumer<Boolean, String, String> onFail) {
        // Forwards unchanged; only the callback's functional type differs.
        requestQrCodeAuth(userId, cityId, serviceScope, tag, sdkCallback, onSuccess, onFail::accept);
    }

    /** The host's syncCallback signs for the session. */
    public static void requestSessionAuth(String userId, String cityId, SyncCallback syncCallback, Runnable onSuccess,
                                          BiCallback<String, String> onFail, String tag) {
        // Set on the core's process-wide singleton, so it replaces any signer registered before,
        // including the one from BwtSYXSdk.registerYXOnAppAuthCallBack.
        SdkManager.getInstance().setNeedAuthCallback(syncCallback);
        SdkUtils.sessionAuth(AppConfig.account(userId, cityId, null), onSuccess, onFail::accept, tag);
    }

    public static void sessionAuth(String userId, String cityId, SdkCallback sdkCallback, Runnable onSuccess,
                                   BiConsumer<String, String> onFail, String tag) {
        // Forwards to requestSessionAuth after adapting the BiConsumer to a BiCallback.
        requestSessionAuth(userId, cityId, sdkCallback, onSuccess, onFail::accept, tag);
    }
}
