/*
 * Builds a ride QR code for a user, city and card, either offline from a stored or scripted
 * template or online from the ride-code API, and reports the outcome through a QrCodeCallback.
 * getQrCode creates a request TAG and calls getQrCodeInternal, which checks SDK initialisation and
 * the three ids, resets the shared static QrCodeState, and asks AuthChecker whether generation can
 * go ahead. If not, it fails, runs session auth, runs QR-code auth or syncs rules; each of those
 * re-enters getQrCodeInternal with the same TAG on success. Once ready, rule type "01" leads to
 * offline generation, "02" leads to an online fetch guarded by a per-TAG RetryCounter, and any
 * other type fails. Errors from every branch end in qrCodeCallback.onError, and successes end in
 * onSuccess.
 */
package com.torderix.controller;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.torderix.ridecode.sdk.SdkManager;
import com.torderix.ridecode.sdk.api.RideCodeApi;
import com.torderix.ridecode.sdk.callback.QrCodeAuthCallback;
import com.torderix.ridecode.sdk.callback.QrCodeCallback;
import com.torderix.ridecode.sdk.callback.SdkCallback;
import com.torderix.ridecode.sdk.common.ErrorCode;
import com.torderix.ridecode.sdk.common.QrCodeState;
import com.torderix.ridecode.sdk.core.AuthChecker;
import com.torderix.ridecode.sdk.core.RuleSynchronizer;
import com.torderix.ridecode.sdk.core.SdkContext;
import com.torderix.ridecode.sdk.init.InitState;
import com.torderix.ridecode.sdk.lang.function.BiConsumer;
import com.torderix.ridecode.sdk.lang.function.Consumer;
import com.torderix.ridecode.sdk.lang.function.StringSupplier;
import com.torderix.ridecode.sdk.lang.function.TriConsumer;
import com.torderix.ridecode.sdk.model.CertInfo;
import com.torderix.ridecode.sdk.model.QrCodeResult;
import com.torderix.ridecode.sdk.model.RideQrCodeResponse;
import com.torderix.ridecode.sdk.model.store.RuleTypeStore;
import com.torderix.ridecode.sdk.model.store.ScriptStore;
import com.torderix.ridecode.sdk.net.NetException;
import com.torderix.ridecode.sdk.server.ServerException;
import com.torderix.ridecode.sdk.service.event.EventType;
import com.torderix.ridecode.sdk.service.script.ScriptRepository;
import com.torderix.go.go.util.Base64Util;
import com.torderix.util.CallbackUtils;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.util.CountedFallback;
import com.torderix.go.go.util.HexUtil;
import com.torderix.util.Logger;
import com.torderix.util.RideCodeCore;
import com.torderix.ridecode.sdk.util.RetryCounter;
import com.torderix.go.go.util.UiThread;
import com.torderix.ridecode.sdk.util.Tracer;
import com.torderix.ridecode.sdk.util.log.LogWriter;
import com.torderix.ridecode.sdk.util.tuple.Tuple;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shared through getInstance; retryGuards is its only instance state, and getQrCode and
 * getQrCodeInternal synchronize on this object.
 */
public class QrCodeController {

    /**
     * Created lazily by getInstance under the class lock, so concurrent first callers still get
     * one instance.
     */
    private static QrCodeController instance = null;

    /** Each request's online retry guard, by its TAG; an entry goes once nothing holds that TAG. */
    private final Map<String, RetryCounter> retryGuards = new WeakHashMap<>();

    /**
     * Static synchronized, so the null check and the creation happen as one step and two threads
     * cannot each build an instance.
     */
    public static synchronized QrCodeController getInstance() {
        if (instance == null) {
            instance = new QrCodeController();
        }
        return instance;
    }

    /**
     * Fallback source for offline generation when ScriptStore has no stored text. It returns null
     * when scripts are disabled or certInfo is null; otherwise it looks up the script under a key
     * built from the certificate's script id and version.
     */
    private static String buildQrCodeString(CertInfo certInfo) {
        if (!SdkManager.isScriptEnabled() || !CallbackUtils.isNotNull(certInfo)) {
            return null;
        }
        return ScriptRepository.getInstance().getScript(
                CallbackUtils.buildKey(certInfo.getScriptId(), certInfo.getScriptVersion()));
    }

    /**
     * QrCodeCallback carries both outcomes; this delivers the success.
     */
    private static void notifyQrCodeResult(QrCodeCallback qrCodeCallback, QrCodeResult qrCodeResult) {
        qrCodeCallback.onSuccess(qrCodeResult);
    }

    /**
     * Only format "03" is rewritten in place. The Base64 text is decoded with NO_WRAP and stored
     * back as hex; for example, "AQI=" decodes to bytes 01 02 and becomes "0102". A null result,
     * another format or empty data is left unchanged.
     */
    public static void decodeQrcodeData(QrCodeResult qrCodeResult) {
        if (CallbackUtils.isNotNull(qrCodeResult)) {
            if (CallbackUtils.equals(qrCodeResult.getQrcodeFormat(), "03")) {
                String qrcodeData = qrCodeResult.getQrcodeData();
                if (CallbackUtils.isNotEmpty(qrcodeData)) {
                    qrCodeResult.setQrcodeData(HexUtil.toHex(Base64Util.decode(qrcodeData, Base64.NO_WRAP)));
                }
            }
        }
    }

    /**
     * Does nothing when errorListener is null, and then skips the session-expiry check as well.
     * Otherwise the server's error code goes through the expiry check first, and then the listener
     * receives that code and message.
     */
    private static void notifyResult(BiConsumer errorListener,
                                     ServerException throwable) {
        if (errorListener != null) {
            SdkContext.checkSessionExpired(throwable.getErrorCode());
            errorListener.accept(throwable.getErrorCode(), throwable.getErrorMessage());
        }
    }

    /**
     * needSessionAuth is only logged. The failure reaches the caller unchanged, and no session
     * auth is attempted from here.
     */
    private static void onQrCodeAuthFailed(String TAG, QrCodeCallback qrCodeCallback, Boolean needSessionAuth,
                                           String errorCode, String errorMsg) {
        logInfo(String.format("~~~~~ qrCodeAuthForGetQrCode. <TAG:%s> Failed... result [errorCode:%s,errorMsg:%s, needSessionAuth:%s]", TAG, errorCode, errorMsg, needSessionAuth));

        logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,needSessionAuth:%s]", TAG, errorCode, needSessionAuth));
        qrCodeCallback.onError(errorCode, errorMsg);
    }

    /**
     * Maps a network failure onto the listener's (code, message) form. A ServerException keeps its
     * own code and message through notifyResult, while any other NetException becomes
     * ErrorCode.NET_ERROR. Only the non-server branch writes the online failure log, and it does
     * so even when errorListener is null.
     */
    private static void handleError(BiConsumer errorListener,
                                    String TAG,
                                    NetException throwable) {

        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            ((Runnable) () -> QrCodeController.notifyResult(errorListener, exception)).run();
        } else {
            throwable.getCause();
            ErrorCode errorCode = ErrorCode.NET_ERROR;
            if (errorListener != null) {
                errorListener.accept(errorCode.getCode(), errorCode.getMessage());
            }

            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {online}, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), errorCode.getMessage()));
        }
    }

    /**
     * retryGuard is the per-TAG counter from onLineGenerateWithCertRetry. A session auth started
     * here succeeds back into getQrCodeInternal with the same TAG, so the next online attempt
     * finds the same guard in retryGuards.
     */
    private void generateOnlineOrFail(RetryCounter retryGuard, String userid, String cityId,
                                      String serviceScope, String cardNumber, String cardType,
                                      SdkCallback syncCallback, QrCodeCallback qrCodeCallback, String TAG,
                                      String errorCode, String errorMsg) {
        // The left operand always runs, so the session-expiry check fires even when the guard is
        // already out. Only an expired-session code with the guard not out leads to session auth.
        // Any other code goes straight to qrCodeCallback.
        if (SdkContext.checkSessionExpired(errorCode) && !retryGuard.isOut()) {
            sessionAuthGenerate(userid, cityId, serviceScope, cardNumber, cardType,
                    syncCallback, qrCodeCallback, TAG);
        } else {
            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed (online -- isOut), value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode, errorMsg));
            qrCodeCallback.onError(errorCode, errorMsg);
        }
    }

    /**
     * Prefixes every message with "ControllerQrCode: " so this class's lines can be filtered in
     * the shared Logger output.
     */
    private static void logInfo(String log) {
        Logger.i("ControllerQrCode: " + log);
    }

    /**
     * Converts format "03" data from Base64 to hex before delivery. Delivery runs on whatever
     * thread the API callback used, whereas the offline script path posts through UiThread.
     */
    private static void onLineSuccess(String TAG, QrCodeCallback qrCodeCallback, QrCodeResult qrResult) {
        logInfo(String.format("<<< getQrCode ^_^. <TAG:%s> ...{onLine}", TAG));
        decodeQrcodeData(qrResult);
        qrCodeCallback.onSuccess(qrResult);
    }

    /**
     * Has three outcomes. A null response reports RIDEQRCODE_RESULT_ISNULL. A successful response
     * passes only its data to successListener. Any other response first goes through the
     * session-expiry check and then reports the code, with the message prefixed by that code; for
     * example, code "E1" with message "bad" yields "E1,bad".
     */
    private static void onRideQrCodeResponse(String TAG,
                                             BiConsumer errorListener,
                                             Consumer successListener,
                                             RideQrCodeResponse response) {
        logInfo(String.format(" ----- getRideQrCodeForVolley._QrCodeResponse  <TAG:%s> ...{onLine}", TAG));
        if (CallbackUtils.isNull(response)) {
            ErrorCode errorCode = ErrorCode.RIDEQRCODE_RESULT_ISNULL;
            logInfo("<anchor>  online  response is null.");
            errorListener.accept(errorCode.getCode(), errorCode.getMessage());
        } else {
            if (response.isSuccess()) {
                logInfo(String.format("<<< getQrCode ^_^. <TAG:%s> ...{onLine}", TAG));
                successListener.accept(response.getData());
            } else {
                // Runs before errorListener so the expiry state is updated ahead of the
                // generateOnlineOrFail decision, which checks the same code again.
                SdkContext.checkSessionExpired(response.getCode());
                errorListener.accept(response.getCode(),
                        response.getCode() + "," + response.getMessage());
            }
        }
    }

    /**
     * Starts a rule sync under its own tag, built as "synQrCodeRule-" plus the next sequence plus
     * "-inner"; sequence 7 gives "synQrCodeRule-7-inner". null is passed in place of a result
     * callback.
     */
    private static void synchronizeRuleAndGenerate(String userid, String cityId, String cardId, SdkCallback syncCallback) {
        String ruleTag = new StringBuffer("synQrCodeRule-").append(SdkContext.nextSequence()).append("-inner").toString();
        QrRuleController.getInstance().synQrCodeRule(userid, cityId, cardId, syncCallback, null, ruleTag);
    }

    /**
     * Logs and then hands both outcomes to RideCodeCore.sessionAuth. onSuccess re-enters
     * generation, and errorListener receives (code, message).
     */
    private static void sessionAuthAndGenerate(String TAG, String userId, String cityId, SdkCallback syncCallback, Runnable onSuccess, BiConsumer errorListener) {
        logInfo(String.format("~~~~~ sessionAuthForGetQrCode. <TAG:%s> do...", TAG));
        RideCodeCore.sessionAuth(userId, cityId, syncCallback, onSuccess, errorListener, TAG);

    }

    /**
     * The script engine's error tag and message go only into the pushed event. The caller always
     * gets CREATE_OFFLINECODE_FAIL with a fixed message, whatever the script reported.
     */
    private static void onJsGenerateFailed(String userid, String cityId, String cardId, CertInfo certInfo, QrCodeCallback qrCodeCallback, String error, String errMsg) {
        String errorMsg = String.format("getQrcodebyJs error! >> _qrCodeResult or _qrCodeResult.getQrcodeData is null{tag:%s,msg:%s}!  [userId:%s, cardId:%s,  serviceScope:%s, certInfo:%s]", error, errMsg, userid, cityId, cardId, CheckUtil.describe(certInfo));
        SdkManager.pushEvent("JSCreateCodeFail", "info", EventType.GENCODE.getValue(), errorMsg);  // push  生成二维码 js 失败
        qrCodeCallback.onError(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), "生成二维码失败");
    }

    /**
     * Success needs both a result and non-null data. The offline success is recorded before
     * delivery, and the result is posted through UiThread rather than delivered on the calling
     * thread.
     */
    private static void onOfflineResult(String userid, String cityId, String cardId, CertInfo certInfo, String TAG, QrCodeCallback qrCodeCallback, QrCodeResult qrResult) {
        if (qrResult != null && qrResult.getQrcodeData() != null) {
            QrCodeState.markOfflineSuccess(userid, cityId);
            logInfo(String.format("<<< getQrCode ^_^. <TAG:%s> ...{offline}", TAG));
            // The offline script path delivers the data as produced; decodeQrcodeData is applied
            // only on the online success path.
            UiThread.post(() -> QrCodeController.notifyQrCodeResult(qrCodeCallback, qrResult));
        } else {
            String errorMsg = String.format("getQrcodebyJs error! >> _qrCodeResult or _qrCodeResult.getQrcodeData is null![userId:%s, cardId:%s,  serviceScope:%s, certInfo:%s]", userid, cityId, cardId, CheckUtil.describe(certInfo));
            SdkManager.pushEvent("JSCreateCodeFail", "info", EventType.GENCODE.getValue(), errorMsg);  // push  生成二维码 js 失败
            ErrorCode errorCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), "生成二维码失败"));
            qrCodeCallback.onError(errorCode.getCode(), "生成二维码失败");
        }
    }

    /**
     * Forwards to RideCodeCore.qrCodeAuth. Its error listener receives three values: a
     * needSessionAuth flag, the code and the message.
     */
    private static void qrCodeAuthAndGenerate(String TAG, String userId, String cityId, String serviceScope, SdkCallback syncCallback, Runnable onSuccess, TriConsumer errorListener) {
        logInfo(String.format("~~~~~ qrCodeAuthForGetQrCode. <TAG:%s> do...", TAG));
        RideCodeCore.qrCodeAuth(userId, cityId, serviceScope, TAG, syncCallback, onSuccess, errorListener);
    }

    /**
     * The first text source for offline generation. An empty result makes offLineQrCodeGenerate
     * fall back to buildQrCodeString.
     */
    private static String readQrCodeText(CertInfo certInfo) {
        return new ScriptStore(certInfo).read();
    }

    /**
     * Sends user, city, card id, card number and card type to RideCodeApi. certInfo is checked
     * only for null, and syncCallback is not passed on. The response and transport failures both
     * come back through onSuccess and onFailed.
     */
    private void onLineGenerate(String userid, String cityId, String cardId, String cardNumber,
                                String cardType, @NonNull final CertInfo certInfo, @NonNull final SdkCallback syncCallback,
                                @NonNull final Consumer<QrCodeResult> onSuccess,
                                @NonNull final BiConsumer<String, String> onFailed, String TAG) {
        logInfo(String.format("----- onLineQrCodeGenerate. <TAG:%s>  param: [userId:%s, cityId:%s, serviceScope:%s]", TAG, userid, cityId, cardId));

        // A parameter failure here goes to onFailed rather than straight to the caller, so on the
        // retry path it still passes through generateOnlineOrFail and its session-expiry check.
        if (!CallbackUtils.areNotEmpty(new String[]{userid, cityId, cardId}) || CallbackUtils.isNull(certInfo)) {
            onFailed.accept(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(),
                    "生成二维码失败,参数错误.");
            return;
        }

        RideCodeApi.getRideQrCode(userid,
                cityId,
                cardId,
                cardNumber,
                cardType,
                response -> QrCodeController.onRideQrCodeResponse(TAG, onFailed, onSuccess, response),
                throwable -> QrCodeController.handleError(onFailed, TAG, throwable));
    }

    /**
     * Forwards unchanged; it gives the generateTask lambda in onLineGenerateWithCertRetry a method
     * to call.
     */
    private void delegateOnLineGenerate(String userid, String cityId, String cardId, String cardNumber, String cardType, CertInfo certInfo, SdkCallback syncCallback, Consumer onSuccess, BiConsumer onFailed, String TAG) {
        this.onLineGenerate(userid, cityId, cardId, cardNumber, cardType, certInfo, syncCallback, onSuccess, onFailed, TAG);
    }

    /**
     * Re-enters getQrCodeInternal with the same TAG, so AuthChecker is consulted again before any
     * code is generated.
     */
    private void onQrCodeAuthSuccess(String TAG, String userId, String cityId, String serviceScope, String cardNumber, String cardType, SdkCallback syncCallback, QrCodeCallback qrCodeCallback) {
        logInfo(String.format("~~~~~ qrCodeAuthForGetQrCode. <TAG:%s>  Success...", TAG));
        getQrCodeInternal(userId, cityId, serviceScope, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
    }

    /**
     * Repeats onLineGenerate's parameter check so that a bad call is reported directly to
     * qrCodeCallback, without going through the retry listener.
     */
    private void onLineGenerateWithCertRetry(String userid, String cityId, String cardId, String cardNumber, String cardType, @NonNull CertInfo certInfo, @NonNull SdkCallback syncCallback, @NonNull QrCodeCallback qrCodeCallback, String TAG) {
        logInfo(String.format("----- onLineQrCodeGenerateWithCertInfoWithRetry. <TAG:%s>  param: [userId:%s, cityId:%s, serviceScope:%s]", TAG, userid, cityId, cardId));

        if (!CallbackUtils.areNotEmpty(new String[]{userid, cityId, cardId})
                || CallbackUtils.isNull(certInfo)) {
            ErrorCode errorCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), "生成二维码失败,参数错误."));
            qrCodeCallback.onError(errorCode.getCode(),
                    "生成二维码失败,参数错误.");
            return;
        }

        // One guard per request (its TAG), so the online attempt that follows a session auth
        // shares the guard whose retry brought it here.
        RetryCounter retryGuard = retryGuards.containsKey(TAG) ? retryGuards.get(TAG) : new RetryCounter(1);
        // Put back even when the guard already existed; the map is keyed weakly by the TAG string,
        // which the lambdas below keep reachable while this request's callbacks are held.
        retryGuards.put(TAG, retryGuard);

        // On success, format "03" data is converted and delivered; no retry bookkeeping happens on
        // this path.
        Consumer successListener = (Consumer<QrCodeResult>) qrCodeResult -> QrCodeController.onLineSuccess(TAG, qrCodeCallback, qrCodeResult);

        // Every online failure lands here: parameter errors, null or failed responses, server
        // exceptions and network errors. generateOnlineOrFail then chooses between one
        // session-auth retry and a direct error.
        BiConsumer errorListener = (BiConsumer<String, String>) (errorCode, errorMsg) -> generateOnlineOrFail(retryGuard, userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG, errorCode, errorMsg);

        Runnable generateTask = () -> delegateOnLineGenerate(userid, cityId, cardId, cardNumber, cardType, certInfo, syncCallback, successListener, errorListener, TAG);

        // Runs immediately on the calling thread; the Runnable only bundles the arguments.
        generateTask.run();
    }

    /**
     * Sync success and a skipped sync both re-enter getQrCodeInternal with the same TAG. A failure
     * keeps the sync's error code but replaces its message with a fixed rule-sync-failed text.
     */
    private void generateWithRuleSync(String userid, String cityId, String cardId, String cardNumber, String cardType, SdkCallback syncCallback, @NonNull final QrCodeCallback qrCodeCallback, String TAG) {
        RuleSynchronizer.getInstance().sync(userid, cityId, cardId, TAG, new QrCodeAuthCallback() {
            @Override
            public void onSuccess() {
                getQrCodeInternal(userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // This is the only place in the class that checks qrCodeCallback for null before
                // calling it.
                if (CallbackUtils.isNotNull(qrCodeCallback)) {
                    qrCodeCallback.onError(errorCode, "规则同步失败.");
                }
            }

            @Override
            public void onSkipped() {
                getQrCodeInternal(userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
            }
        });
    }

    /**
     * Identical re-entry to onQrCodeAuthSuccess, differing only in the log line; the TAG is kept
     * so the retry guard and the logs stay tied to the original request.
     */
    private void onSessionAuthSuccess(String TAG, String userId, String cityId, String serviceScope, String cardNumber, String cardType, SdkCallback syncCallback, QrCodeCallback qrCodeCallback) {
        logInfo(String.format("~~~~~ sessionAuthForGetQrCode. <TAG:%s>  Success...", TAG));
        getQrCodeInternal(userId, cityId, serviceScope, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
    }

    /**
     * Starts QR-code auth; on success it returns to getQrCodeInternal, and on failure it reports
     * through onQrCodeAuthFailed.
     */
    private void qrCodeAuthThenGenerate(String userid, String cityId, String cardId, String cardNumber, String cardType, @NonNull SdkCallback syncCallback, @NonNull QrCodeCallback qrCodeCallback, String TAG) {
        logInfo(String.format("----- qrCodeAuthForGetQrCode. <TAG:%s>  param: [userId:%s, cityId:%s, serviceScope:%s]", TAG, userid, cityId, cardId));
        Runnable onSuccess = () -> onQrCodeAuthSuccess(TAG, userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback);
        TriConsumer errorListener = (TriConsumer<Boolean, String, String>) (needSessionAuth, errorCode, errorMsg) -> onQrCodeAuthFailed(TAG, qrCodeCallback, needSessionAuth, errorCode, errorMsg);
        // The auth call is registered as this object's fallback and is issued only through
        // runFallback at the end of the method.
        CountedFallback authFallback = new CountedFallback(0);
        // The auth call gets the wrapped listener, so a failure passes through authFallback before
        // onQrCodeAuthFailed runs.
        errorListener = authFallback.wrapTriple(errorListener);
        // A copy is needed because errorListener is reassigned above, and Java lambdas may capture
        // only effectively final locals.
        TriConsumer finalErrorListener = errorListener;
        authFallback.setFallback(() -> qrCodeAuthAndGenerate(TAG, userid, cityId, cardId, syncCallback, onSuccess, finalErrorListener)).runFallback();
    }

    /**
     * Runs session auth with the same fallback wiring as qrCodeAuthThenGenerate, but with a
     * two-argument error listener. This is reached when AuthChecker finds no session, or from
     * generateOnlineOrFail after an expired-session code.
     */
    private void sessionAuthGenerate(String userid, String cityId, String cardId, String cardNumber, String cardType, @NonNull SdkCallback syncCallback, @NonNull QrCodeCallback qrCodeCallback, String TAG) {
        logInfo(String.format("----- sessionAuthForGetQrCode. <TAG:%s>  param: [userId:%s, cityId:%s, serviceScope:%s]", TAG, userid, cityId, cardId));
        Runnable onSuccess = () -> onSessionAuthSuccess(TAG, userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback);
        BiConsumer errorListener = (BiConsumer<String, String>) (errorCode, errorMsg) -> onSessionAuthFailed(TAG, qrCodeCallback, errorCode, errorMsg);
        CountedFallback fallback = new CountedFallback(0);
        errorListener = fallback.wrapPair(errorListener);
        // Effectively final copy of the reassigned listener, so the fallback lambda can capture
        // it.
        BiConsumer finalErrorListener = errorListener;
        fallback.setFallback(() -> sessionAuthAndGenerate(TAG, userid, cityId, syncCallback, onSuccess, finalErrorListener)).runFallback();
    }

    /**
     * A final failure with no retry. The code goes through the session-expiry check before the
     * caller is told.
     */
    private static void onSessionAuthFailed(String TAG, QrCodeCallback qrCodeCallback, String errorCode, String errorMsg) {
        logInfo(String.format("~~~~~ sessionAuthForGetQrCode. <TAG:%s> Failed... result [errorCode:%s, desc:%s]", TAG, errorCode, errorMsg));

        logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode, errorMsg));

        SdkContext.checkSessionExpired(errorCode);
        qrCodeCallback.onError(errorCode, errorMsg);
    }

    /**
     * Entry point for obtaining a ride QR code.
     */
    public synchronized void getQrCode(String userid, String cityId, String cardId, String cardNumber, String cardType, @NonNull final SdkCallback syncCallback, @NonNull final QrCodeCallback qrCodeCallback) {
        // Each call gets a unique TAG, for example "getQrCode-12" for sequence 12. Every later log
        // line, auth step and retry guard for this request is keyed by it, and re-entries reuse it
        // rather than making a new one.
        String TAG = new StringBuffer("getQrCode-").append(SdkContext.nextSequence()).toString();
        logInfo(String.format(">>> getQrCode. <TAG:%s> ", TAG));
        getQrCodeInternal(userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
    }

    /**
     * Package-private re-entry point for auth and rule-sync callbacks. When those callbacks run on
     * the same thread, the nested call takes this object's lock again, which Java's reentrant
     * monitors allow.
     */
    synchronized void getQrCodeInternal(String userid, String cityId, String cardId, String cardNumber, String cardType, @NonNull final SdkCallback syncCallback, @NonNull final QrCodeCallback qrCodeCallback, String TAG) {
        logInfo(String.format("----- getQrCode. <TAG:%s> param: [userId:%s, cityId:%s, serviceScope:%s]", TAG, userid, cityId, cardId));
        // Checked before anything else, so an uninitialised SDK reports INIT_FAIL even when the
        // parameters are also invalid.
        if (!InitState.isInitialized()) {
            ErrorCode errorCode = ErrorCode.INIT_FAIL;
            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), errorCode.getMessage()));
            qrCodeCallback.onError(errorCode.getCode(),
                    errorCode.getMessage());
            return;
        }

        // userid, cityId and cardId must all be non-empty; cardNumber and cardType are not checked
        // here.
        if (!CallbackUtils.areNotEmpty(new String[]{userid, cityId, cardId})) {
            ErrorCode errorCode = ErrorCode.PARAMETER_ERROR;
            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), errorCode.getMessage()));
            qrCodeCallback.onError(errorCode.getCode(),
                    errorCode.getMessage());

            return;
        }

        // Cleared before the new values are set so that nothing from a previous request remains in
        // the shared static state that auth and generation code may read.
        QrCodeState.reset();
        QrCodeState.setCard(cardType, cardNumber);
        QrCodeState.setUserId(userid);
        QrCodeState.setCityId(cityId);
        QrCodeState.setServiceScope(cardId);
        // Only four tuple fields are read. fourth decides whether generation may proceed, third
        // forces an immediate failure, fifth carries that failure's message, and second chooses
        // QR-code auth over rule sync.
        Tuple creditParam = AuthChecker.check(userid, cityId, cardId);

        // The order matters: a forced failure wins first, then a missing session leads to session
        // auth, and only with a session does the second flag pick QR-code auth or rule sync. Every
        // branch returns, because each success path comes back here.
        if (!((Boolean) creditParam.fourth)) {
            if (((Boolean) creditParam.third)) {
                ErrorCode errorCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
                logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), creditParam.fifth));
                qrCodeCallback.onError(errorCode.getCode(),
                        (String) creditParam.fifth);
                return;
            }

            if (!AuthChecker.hasSession(userid)) {
                sessionAuthGenerate(userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
                return;
            }

            if (((Boolean) creditParam.second))
                qrCodeAuthThenGenerate(userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
            else {
                generateWithRuleSync(userid, cityId, cardId, cardNumber, cardType, syncCallback, qrCodeCallback, TAG);
            }

            return;
        }

        // A null certInfo is not rejected here; both generator methods treat it as a parameter
        // error.
        String synQrCodeType = RuleTypeStore.getInstance().getRuleType(userid, cityId);
        CertInfo certInfo = RideCodeCore.getCertInfo(userid, cityId, cardId);
        /** 线下 */
        Logger.i(String.format("---getQrCode--- ruleType:%s", synQrCodeType));
        // Offline: the code is generated on the device from the certificate, with no network
        // request for the code itself.
        if ("01".equals(synQrCodeType)) {
            offLineQrCodeGenerate(userid, cityId, cardId, cardNumber, cardType, certInfo, syncCallback, qrCodeCallback, TAG);
        }
        /**线上获取 */
        else if ("02".equals(synQrCodeType)) {

            // Online: the code is fetched from the server, with at most the guard's session-auth
            // retry.
            onLineGenerateWithCertRetry(userid, cityId, cardId, cardNumber, cardType, certInfo, syncCallback, qrCodeCallback, TAG);
        } else {

            // Any other type, including null, fails with a fixed message; the actual type appears
            // only in the written log.
            String logMsg = "生成二维码失败:发码类型不支持! ruleType:" + synQrCodeType;
            LogWriter.write("w", "BwtRideCodeSdk", "getQrcode", logMsg);
            qrCodeCallback.onError(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), "生成二维码失败,发码类型不支持!");

            Tracer.trace("-->发码类型不支持");
        }
    }

    /**
     * Public and not synchronized, so it can be called without going through getQrCodeInternal. It
     * validates the inputs and then picks script generation or in-Java generation, depending on
     * whether template text is found.
     */
    public void offLineQrCodeGenerate(String userid, String cityId, String cardId, String cardNumber,
                                      String cardType, @NonNull final CertInfo certInfo,
                                      SdkCallback syncCallback, @NonNull final QrCodeCallback qrCodeCallback, String TAG) {

        logInfo(String.format("----- offLineQrCodeGenerate. <TAG:%s>  param: [userId:%s, cityId:%s, serviceScope:%s]", TAG, userid, cityId, cardId));

        if (!CallbackUtils.areNotEmpty(new String[]{userid, cityId, cardId})
                || CallbackUtils.isNull(certInfo)) {
            ErrorCode errorCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), "生成二维码失败,参数错误."));
            qrCodeCallback.onError(errorCode.getCode(),
                    "生成二维码失败,参数错误.");
            return;
        }

        Runnable onRuleSyncSuccess = () -> synchronizeRuleAndGenerate(userid, cityId, cardId, syncCallback);
        StringSupplier getQrcode = () -> QrCodeController.readQrCodeText(certInfo);
        StringSupplier genQrcode = () -> QrCodeController.buildQrCodeString(certInfo);
        // The stored text is tried first. The script lookup runs only when that text is empty, so
        // a stored text takes precedence over the script repository.
        String attachStr = getQrcode.getAsString();
        if (CallbackUtils.isEmpty(attachStr)) {
            attachStr = genQrcode.getAsString();
        }

        /** js 生成二维码 */
        if (CallbackUtils.isNotEmpty(attachStr)) {
            RideCodeCore.generateByJs(attachStr, userid, cityId, cardType, cardNumber, cardId, certInfo,
                    (qrCodeResult) -> onOfflineResult(userid, cityId, cardId, certInfo, TAG, qrCodeCallback, qrCodeResult),
                    (error, errMsg) -> onJsGenerateFailed(userid, cityId, cardId, certInfo, qrCodeCallback, error, errMsg));

        } else {
            /** java 中生成二维码*/
            QrCodeResult qrCodeResult = RideCodeCore.generate(userid, cityId, cardType, cardNumber, cardId, certInfo);
            // The in-Java result is checked the same way as the script result, needing both a
            // result and data, but here onSuccess is called directly on the current thread rather
            // than posted through UiThread.
            if (qrCodeResult != null && qrCodeResult.getQrcodeData() != null) {
                QrCodeState.markOfflineSuccess(userid, cityId);
                logInfo(String.format("<<< getQrCode ^_^. <TAG:%s> ...{offline}", TAG));
                qrCodeCallback.onSuccess(qrCodeResult);
            } else {
                String errorMsg = String.format("getQrcode error! >> _qrCodeResult or _qrCodeResult.getQrcodeData is null![userId:%s, cardId:%s,  serviceScope:%s, certInfo:%s]", userid, cityId, cardId, CheckUtil.describe(certInfo));
                SdkManager.pushEvent("PrimordialCreateCodeFail", "info", EventType.GENCODE.getValue(), errorMsg);  // push  生成二维码 java 失败
                ErrorCode errorCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
                logInfo(String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", TAG, errorCode.getCode(), "生成二维码失败"));
                qrCodeCallback.onError(errorCode.getCode(), "生成二维码失败");
            }
        }
    }
}
