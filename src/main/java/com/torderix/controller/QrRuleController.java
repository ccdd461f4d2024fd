/*
 * Makes sure a user's QR code rule is ready for a city and service scope, and reports the outcome
 * through an optional QrRuleCallback. synQrCodeRule fills any empty argument from UserStore and
 * asks AuthChecker.checkQrCodeRule for a status. Depending on the status, it reports success,
 * reports RULE_FAIL with the check's detail, or starts session auth, QR code auth through
 * RideCodeCore, or rule sync through QrRuleManager. Every one of those steps, on success, calls
 * synQrCodeRule again with the same tag, so the status is checked again until it passes or a step
 * fails. Each step builds a CountedFallback whose fallback sends the request and is run at once.
 */
package com.torderix.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torderix.sdk.core.callback.QrCodeAuthCallback;
import com.torderix.sdk.core.callback.QrRuleCallback;
import com.torderix.sdk.core.callback.SyncCallback;
import com.torderix.sdk.core.common.function.BiCallback;
import com.torderix.sdk.core.common.function.TriCallback;
import com.torderix.sdk.core.data.ErrorCode;
import com.torderix.sdk.core.data.UserStore;
import com.torderix.sdk.core.manager.AuthChecker;
import com.torderix.sdk.core.manager.QrRuleManager;
import com.torderix.sdk.core.manager.SdkState;
import com.torderix.util.CallbackUtils;
import com.torderix.util.CountedFallback;
import com.torderix.util.Logger;
import com.torderix.util.RideCodeCore;
import com.torderix.sdk.core.util.model.CheckResult;

public class QrRuleController {

    /**
     * Holds the one instance handed out by getInstance, created on the first call.
     */
    private static QrRuleController instance;

    public static QrRuleController getInstance() {
        if (instance == null) {
            instance = new QrRuleController();
        }
        return instance;
    }

    private static void logQr(String msg) {
        Logger.i("ControllerQrRule: " + msg);
    }

    /**
     * 授权错误回调
     */
    private static void onQrCodeAuthFailed(String tag, QrRuleCallback qrRuleCallback,
                                           Boolean needSessionAuth, String errorCode, String errorMsg) {
        logQr(
                String.format("~~~~~ performQrCodeAuth. <TAG:%s> Failed... value: [needSessionAuth:%s, errorCode:%s, errorMsg:%s]",
                        tag,
                        "" + needSessionAuth, errorCode, errorMsg));
        logQr(String.format(
                "<<< synQrCodeRule >_<|||. <TAG:%s> onError failed, value:[needSessionAuth:%s, errorCode:%s, errorMsg:%s]",
                tag, "" + needSessionAuth, errorCode, errorMsg));
        if (!CallbackUtils.isNull(qrRuleCallback)) {
            qrRuleCallback.onError(errorCode, "发码授权失败");
        }
    }

    /**
     * session 授权 错误回调
     */
    private static void onSessionAuthForQrRuleFailed(String tag, QrRuleCallback qrRuleCallback,
                                                     String errorCode, String errorMsg) {
        logQr(String.format("~~~~~ sessionAuthForRrQule. <TAG:%s> Failed... result [errorCode:%s, desc:%s]", tag, errorCode, errorMsg));
        logQr(String.format("<<< synQrCodeRule >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", tag, errorCode, errorMsg));
        if (!CallbackUtils.isNull(qrRuleCallback)) {
            qrRuleCallback.onError(errorCode, errorMsg);
        }
    }

    /**
     * session 授权
     */
    private void sessionAuthForQrRule(String userId, String cityId, String serviceScope,
                                      @NonNull SyncCallback syncCallback,
                                      QrRuleCallback qrRuleCallback, String tag) {

        logQr(
                String.format("----- sessionAuthForGetCity. <TAG:%s> param: [userId:%s, cityId:%s]", tag, userId,
                        cityId));
        // On success, the whole check runs again through synQrCodeRule, with the same service
        // scope.
        Runnable getQrCodeRuleRunnable = () -> onSessionAuthForQrRuleSuccess(tag, userId, cityId, serviceScope,
                syncCallback, qrRuleCallback);
        BiCallback<String, String> failCallback = (errorCode, errorMsg) -> onSessionAuthForQrRuleFailed(
                tag, qrRuleCallback, errorCode, errorMsg);
        // The failure path handed to RideCodeCore is the wrapPair result. Setting the fallback and
        // calling runFallback sends the session auth request immediately.
        CountedFallback cf = new CountedFallback(0);
        BiCallback cFailCallback = cf.wrapPair(failCallback);
        cf.setFallback(
                () -> performSessionAuthForQrRule(tag, userId, cityId, syncCallback, getQrCodeRuleRunnable,
                        cFailCallback)).runFallback();
    }

    /**
     * session 授权 成功回调
     */
    private void onSessionAuthForQrRuleSuccess(String tag, String userId, String cityId, String serviceScope,
                                               @NonNull SyncCallback syncCallback,
                                               QrRuleCallback qrRuleCallback) {
        logQr(String.format("~~~~~ sessionAuthForRrQule. <TAG:%s> Success...", tag));
        synQrCodeRule(userId, cityId, serviceScope, syncCallback, qrRuleCallback, tag);
    }

    /**
     * Session auth is keyed by userId and cityId only. serviceScope is not sent, but the success
     * runnable keeps it for the re-check.
     */
    private static void performSessionAuthForQrRule(String tag, String userId, String cityId,
                                                    SyncCallback syncCallback,
                                                    Runnable getDataRunnable, BiCallback cFailCallback) {
        logQr(String.format("~~~~~ sessionAuthForRrQule. <TAG:%s> do...", tag));
        RideCodeCore.requestSessionAuth(userId, cityId, syncCallback, getDataRunnable, cFailCallback,
                tag);
    }

    /**
     * 授权成功回调
     */
    private void onSyncQrCodeRuleSuccess(String tag, String userId, String cityId, String serviceScope,
                                         @NonNull SyncCallback syncCallback,
                                         QrRuleCallback qrRuleCallback) {
        logQr(String.format("~~~~~ performSyncQrCodeRule. <TAG:%s> Success...", tag));
        synQrCodeRule(userId, cityId, serviceScope, syncCallback, qrRuleCallback, tag);
    }

    /**
     * The failure callback is a TriCallback: RideCodeCore reports needSessionAuth together with
     * the error code and message.
     */
    private static void performQrCodeAuth(String tag, String userId, String cityId, String serviceScope,
                                          SyncCallback syncCallback,
                                          Runnable getDataRunnable, TriCallback cFailCallback) {
        logQr(String.format("~~~~~ performQrCodeAuth. <TAG:%s> do...", tag));
        RideCodeCore.requestQrCodeAuth(userId, cityId, serviceScope, tag, syncCallback, getDataRunnable,
                cFailCallback);
    }

    /**
     * Synchronized on the controller instance. onUnchanged is treated like onSuccess: both run
     * getDataRunnable, which leads back to synQrCodeRule. Only onError goes to the wrapped failure
     * callback.
     */
    private synchronized void requestRuleSync(String userId, String cityId, String serviceScope, String tag,
                                              @NonNull Runnable getDataRunnable,
                                              BiCallback<String, String> cFailCallback) {
        QrRuleManager.getInstance().syncQrCodeRule(userId, cityId, serviceScope, tag
                , new QrCodeAuthCallback() {
                    @Override
                    public void onSuccess() {
                        getDataRunnable.run();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        cFailCallback.accept(errorCode, errorMsg);
                    }

                    @Override
                    public void onUnchanged() {
                        getDataRunnable.run();
                    }
                });
    }

    /**
     * 获取编码规则失败
     */
    private static void onSyncQrCodeRuleFailed(String tag, QrRuleCallback qrRuleCallback,
                                               String errorCode, String errorMsg) {
        logQr(String.format("~~~~~ performSyncQrCodeRule. <TAG:%s> Failed... result [errorCode:%s, desc:%s]", tag, errorCode, errorMsg));
        logQr(String.format("<<< synQrCodeRule >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", tag, errorCode, errorMsg));
        if (!CallbackUtils.isNull(qrRuleCallback)) {
            qrRuleCallback.onError(errorCode, errorMsg);
        }
    }

    /**
     * 授权成功回掉
     */
    private void onQrCodeAuthSuccess(String tag, String userId, String cityId,
                                     String serviceScope,
                                     @NonNull SyncCallback syncCallback,
                                     QrRuleCallback qrRuleCallback) {
        logQr(String.format("~~~~~ performQrCodeAuth. <TAG:%s> Success...", tag));
        synQrCodeRule(userId, cityId, serviceScope, syncCallback, qrRuleCallback, tag);
    }

    /**
     * Rule sync goes through requestRuleSync and QrRuleManager instead of RideCodeCore, so
     * syncCallback is not needed here.
     */
    private void performSyncQrCodeRule(String tag, String userId, String cityId, String serviceScope,
                                       Runnable getDataRunnable, BiCallback cFailCallback) {
        logQr(String.format("~~~~~ performSyncQrCodeRule. <TAG:%s> do...", tag));
        requestRuleSync(userId, cityId, serviceScope, tag, getDataRunnable,
                cFailCallback);
    }

    /**
     * 发码授权
     */
    private void performQrCodeAuthFlow(String userId, String cityId, String serviceScope,
                                       @NonNull SyncCallback syncCallback,
                                       QrRuleCallback qrRuleCallback, String tag) {
        Runnable getDataRunnable = () -> onQrCodeAuthSuccess(tag, userId, cityId, serviceScope, syncCallback,
                qrRuleCallback);
        TriCallback<Boolean, String, String> failCallback = (needSessionAuth, errorCode, errorMsg) -> onQrCodeAuthFailed(
                tag, qrRuleCallback, needSessionAuth, errorCode, errorMsg);
        // wrapTriple is used in place of wrapPair because this failure callback takes three
        // arguments.
        CountedFallback cf = new CountedFallback(0);
        TriCallback cFailCallback = cf.wrapTriple(failCallback);
        cf.setFallback(
                () -> performQrCodeAuth(tag, userId, cityId, serviceScope, syncCallback, getDataRunnable,
                        cFailCallback)).runFallback();
    }


    /**
     * 同步编码规则
     */
    private void performSyncQrCodeRuleFlow(String userId, String cityId, String serviceScope,
                                           @NonNull SyncCallback syncCallback,
                                           QrRuleCallback qrRuleCallback, String tag) {
        logQr(String
                .format("----- performSyncQrCodeRule. <TAG:%s> param: [userId:%s, cityId:%s,serviceScope:%s]", tag,
                        userId, cityId, serviceScope));
        Runnable getQrCodeRuleRunnable = () -> onSyncQrCodeRuleSuccess(tag, userId, cityId, serviceScope,
                syncCallback,
                qrRuleCallback);
        BiCallback<String, String> failCallback = (errorCode, errorMsg) -> onSyncQrCodeRuleFailed(
                tag, qrRuleCallback, errorCode, errorMsg);
        // Same setup as the other steps: the wrapped failure callback goes to the sync request,
        // and runFallback sends it at once.
        CountedFallback cf = new CountedFallback(0);
        BiCallback cFailCallback = cf.wrapPair(failCallback);
        cf.setFallback(
                () -> performSyncQrCodeRule(tag, userId, cityId, serviceScope, getQrCodeRuleRunnable,
                        cFailCallback)).runFallback();
    }

    /**
     * 获取编码规则，发码授权统一入口
     */
    public synchronized void requestQrCodeRule(String userId, String cityId,
                                               @NonNull SyncCallback syncCallback,
                                               QrRuleCallback qrRuleCallback) {
        // Only this entry creates a tag; for example, a sequence of 12 gives "synQrCodeRule-12".
        // Every re-entry after an auth or sync step reuses it.
        String tag = new StringBuffer("synQrCodeRule-").append(SdkState.nextSequence()).toString();
        logQr(String.format(">>> synQrCodeRule. <TAG:%s> ", tag));
        // A null serviceScope makes synQrCodeRule take the scope stored in UserStore.
        synQrCodeRule(userId, cityId, null, syncCallback, qrRuleCallback, tag);
    }

    /**
     * 获取编码规则，认证，统一入口
     */
    public synchronized void synQrCodeRule(String userId, String cityId,
                                           String serviceScope, @NonNull SyncCallback syncCallback,
                                           QrRuleCallback qrRuleCallback, String tag) {
        Logger.i(String.format("----- synQrCodeRule.  param:[ userId:%s,cityId:%s,serviceScope:%s]",
                userId,
                cityId, serviceScope));
        // Null or empty arguments fall back to UserStore. For example, userId "" becomes
        // UserStore.getUserId(), while a non-empty cityId is kept as given. Re-entries pass the
        // resolved values, so later passes do not read UserStore again for them.
        final String realUserId = TextUtils.isEmpty(userId) ? UserStore.getUserId() : userId;
        final String realCityId = TextUtils.isEmpty(cityId) ? UserStore.getCityId() : cityId;
        final String realServiceScope = TextUtils.isEmpty(serviceScope) ? UserStore.getServiceScope() : serviceScope;
        CheckResult result = AuthChecker
                .checkQrCodeRule(realUserId, realCityId, realServiceScope);
        switch (result.status) {
            // Status 2 needs an authorized session first. After session auth succeeds, the check
            // re-runs and can reach performQrCodeAuthFlow on the next pass.
            case 2:
                if (!AuthChecker
                        .isSessionAuthorized(realUserId)) {
                    sessionAuthForQrRule(realUserId, realCityId, realServiceScope, syncCallback, qrRuleCallback, tag);
                    return;
                }
                performQrCodeAuthFlow(realUserId, realCityId, realServiceScope, syncCallback, qrRuleCallback,
                        tag);
                break;
            // Status 3 has the same session guard as status 2, but then syncs the rule instead of
            // requesting QR code auth.
            case 3:
                if (!AuthChecker
                        .isSessionAuthorized(realUserId)) {
                    sessionAuthForQrRule(realUserId, realCityId, realServiceScope, syncCallback, qrRuleCallback, tag);
                    return;
                }
                performSyncQrCodeRuleFlow(realUserId, realCityId, realServiceScope,
                        syncCallback,
                        qrRuleCallback, tag);
                break;
            // Status 0 ends the flow with onSuccess, which carries no data. result.detail is only
            // logged.
            case 0:
                logQr(String.format("<<< synQrCodeRule ^_^. <TAG:%s> ... pass!!!with{ %s }  param:[ userId:%s,cityId:%s,serviceScope:%s]",
                        tag,
                        result.detail, realUserId, realCityId, realServiceScope));
                if (qrRuleCallback != null) {
                    qrRuleCallback.onSuccess();
                }
                break;
            // Any other status ends the flow with RULE_FAIL, using result.detail as the message.
            // Nothing is logged on this path.
            default:
                if (qrRuleCallback != null) {
                    qrRuleCallback.onError(ErrorCode.RULE_FAIL.getCode(), result.detail);
                }
                break;
        }
    }

}
