/*
 * Produces a ride QR code for an account through a chain of checks. getQrCode resets the
 * callback's retry counter and starts getQrCodeInternal, which stops unless the SDK is initialised
 * and then reads the stored auth status. Depending on that status, it generates the code, reports
 * a stored failure, or runs session or qrcode auth; a successful auth re-enters getQrCodeInternal
 * with the same callback and tag. Generation follows the service's rule type: "01" builds the code
 * locally and "02" requests it online. The shared retryCounters map limits how often an online
 * failure may loop back through session auth.
 */
package com.torderix.go.go.controller;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.torderix.go.go.SdkManager;
import com.torderix.go.go.auth.AuthSaver;
import com.torderix.go.go.auth.SessionAuthManager;
import com.torderix.go.go.callback.QrCodeCallback;
import com.torderix.go.go.chain.Functions;
import com.torderix.go.go.chain.TaskChain;
import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.datastore.ErrorCode;
import com.torderix.go.go.ride.RideCodeApi;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.CertInfo;
import com.torderix.go.go.model.QrCodeResult;
import com.torderix.go.go.model.go.CertInfoEncoder;
import com.torderix.go.go.model.go.RuleConfig;
import com.torderix.go.go.network.ApiException;
import com.torderix.go.go.queue.AccountLoggers;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodeConverter;
import com.torderix.go.go.util.DecodeUtil;
import com.torderix.go.go.util.ErrorReporter;
import com.torderix.go.go.util.Logger;
import com.torderix.go.go.util.RetryCounter;
import com.torderix.go.go.util.RetryTask;
import com.torderix.go.go.util.SdkUtils;
import com.torderix.go.go.util.UiThread;
import com.torderix.go.go.util.result.StatusResult;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Kept as one lazily created instance so every request shares the same retryCounters map and the
 * same lock for its synchronized methods.
 */
public class QrCodeController {
    private static QrCodeController instance;

    /** Each request's online retry counter, by its callback; an entry goes once nothing holds that callback. */
    private final Map<QrCodeCallback, RetryCounter> retryCounters = new WeakHashMap<>();

    public static synchronized QrCodeController getInstance() {
        if (instance == null) {
            instance = new QrCodeController();
        }
        return instance;
    }

    /**
     * Its result picks the rule "01" path: a non-empty string selects script generation, and an
     * empty one selects direct generation.
     */
    private static String encodeCertInfo(CertInfo certInfo) {
        return new CertInfoEncoder(certInfo).encode();
    }

    /**
     * 处理http返回的包含qrcodeData和qrcodeFormat的数据；
     *
     * @param qrCodeResult
     */
    public static void decodeQrcodeData(QrCodeResult qrCodeResult) {
        // Rewrites the data in place only when the result is non-null, its format equals "03" and
        // its data is non-empty; in any other case the result is left exactly as received.
        if (!CheckUtil.isNotNull(qrCodeResult) ||
                !CheckUtil.isEqual(qrCodeResult.getQrcodeFormat(), "03")
                || !CheckUtil.isNotEmpty(qrCodeResult.getQrcodeData())) {
            return;
        }

        // The data goes through CodeConverter with the Base64.NO_WRAP flag and then through
        // DecodeUtil. The final string replaces the data on the same object, which the caller then
        // hands to onSuccess.
        String bytes = CodeConverter.convert(qrCodeResult.getQrcodeData(), Base64.NO_WRAP);
        String hex = DecodeUtil.decode(bytes);
        qrCodeResult.setQrcodeData(hex);

    }

    /**
     * Each outcome of the API call ends in one of the two consumers: callback gets the payload of
     * a successful result, and errorCb gets a code and message for a null result, an unsuccessful
     * result or a thrown error.
     */
    private void requestOnlineQrCode(AccountInfo accountInfo, @NonNull CertInfo certInfo,
                                     @NonNull Functions.Consumer<QrCodeResult> callback, @NonNull Functions.BiConsumer<String, String> errorCb, String tag) {
        // A null account or cert skips the network call and reports CREATE_OFFLINECODE_FAIL with a
        // parameter-error message instead of that code's own message.
        if (!CheckUtil.isNull(accountInfo) && !CheckUtil.isNull(certInfo)) {
            RideCodeApi.getRideQrCode(accountInfo, result -> {
                logQrCode(accountInfo, String.format(" ----- getRideQrCodeForVolley._QrCodeResponse  <TAG:%s> ...{onLine}", tag));
                if (CheckUtil.isNull(result)){
                    ErrorCode failCode = ErrorCode.RIDEQRCODE_RESULT_ISNULL;
                    logQrCode(accountInfo, "<anchor>  online  response is null.");
                    errorCb.accept(failCode.getCode(), failCode.getMsg());
                    return;
                }
                if (result.isSuccess()) {
                    logQrCode(accountInfo, String.format("<<< getQrCode ^_^. <TAG:%s> ...{onLine}", tag));
                    callback.accept(result.getData());
                } else {
                    // The server code goes to SessionAuthManager here and again in
                    // handleOnlineFailure, because errorCb receives that same code.
                    SessionAuthManager.handleErrorCode(result.getCode());
                    // The message joins code and text with a comma, so code "E1" with message "x"
                    // reaches the caller as "E1,x".
                    errorCb.accept(result.getCode(), result.getCode() + "," + result.getMsg());
                }
            }, error -> {
                // An ApiException keeps its own code and message. Any other error is mapped to
                // NET_ERROR, and only that branch writes a log line.
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    if (errorCb != null) {
                        SessionAuthManager.handleErrorCode(apiException.getCode());
                        errorCb.accept(apiException.getCode(), apiException.getMsg());
                    }
                } else {
                    ErrorCode failCode = ErrorCode.NET_ERROR;
                    if (errorCb != null) {
                        errorCb.accept(failCode.getCode(), failCode.getMsg());
                    }
                    logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {online}, value:[errorCode:%s ,errorMsg:%s]", tag, failCode.getCode(), failCode.getMsg()));
                }
            });

        } else {
            ErrorCode failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            errorCb.accept(failCode.getCode(), "生成二维码失败,参数错误.");
        }
    }

    /**
     * Fails at once on an invalid account or a null cert; otherwise it generates the code offline
     * by one of two paths, chosen by the encoded cert info.
     */
    public void generateQrCodeByRule01(AccountInfo accountInfo, @NonNull CertInfo certInfo,
                                       @NonNull QrCodeCallback callback, String tag) {
        if (!accountInfo.isValid() || CheckUtil.isNull(certInfo)) {
            ErrorCode failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", accountInfo.getTag(), failCode.getCode(), "生成二维码失败,参数错误."));
            callback.onFail(failCode.getCode(), "生成二维码失败,参数错误.");
            return;
        }

        String certInfoEncode = encodeCertInfo(certInfo);
        if (CheckUtil.isNotEmpty(certInfoEncode)) {
            // Script path: both outcomes arrive through callbacks. Success goes through
            // handleOfflineResult, and any failure goes through reportQrCodeFailure.
            SdkUtils.generateQrCodeByJs(certInfoEncode, accountInfo, certInfo,
                    result -> handleOfflineResult(accountInfo, certInfo, tag, callback, result),
                    (errorCode, errorMsg) -> reportQrCodeFailure(accountInfo, certInfo, callback, errorCode, errorMsg));
        } else {
            // Direct path: runs synchronously and calls onSuccess on the calling thread, whereas
            // the script path posts success to the UI thread.
            QrCodeResult qrCodeResult = SdkUtils.generateQrCode(accountInfo, certInfo);
            if (qrCodeResult == null || qrCodeResult.getQrcodeData() == null) {
                ErrorCode failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
                logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", tag, failCode.getCode(), "生成二维码失败"));
                callback.onFail(failCode.getCode(), "生成二维码失败");
                return;
            }

            // The per-key generation count goes up only after non-null data is produced.
            DataHelper.incrementQrCodeGenCount(accountInfo.getQrKey());
            logQrCode(accountInfo, "qrCodeDATA: " + qrCodeResult.getQrcodeData());
            logQrCode(accountInfo, String.format("<<< getQrCode ^_^. <TAG:%s> ...{offline}", tag));
            callback.onSuccess(qrCodeResult);
        }
    }

    /**
     * Whatever code and message the script path reports, the callback receives
     * CREATE_OFFLINECODE_FAIL with a fixed message.
     */
    private static void reportQrCodeFailure(AccountInfo accountInfo, CertInfo certInfo,
                                            QrCodeCallback callback, String errorCode, String errorMsg) {
        ErrorCode failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
        callback.onFail(failCode.getCode(), "生成二维码失败");
    }

    /**
     * Completes the script path. A null result or null data fails on the thread that delivered it.
     * Otherwise the per-key count goes up and onSuccess is posted to the UI thread.
     */
    private static void handleOfflineResult(AccountInfo accountInfo, CertInfo certInfo,
                                            String tag, QrCodeCallback callback, QrCodeResult result) {
        if (result == null || result.getQrcodeData() == null) {
            ErrorCode failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", tag, failCode.getCode(), "生成二维码失败"));
            callback.onFail(failCode.getCode(), "生成二维码失败");
            return;
        }

        DataHelper.incrementQrCodeGenCount(accountInfo.getQrKey());
        logQrCode(accountInfo, String.format("<<< getQrCode ^_^. <TAG:%s> ...{offline}", tag));
        UiThread.post(() -> callback.onSuccess(result));
    }


    /**
     * Public entry point. The tag is "getQrCode-" plus the SDK version, so version "1.2" gives
     * "getQrCode-1.2", and it marks every log line of this request, including those of later
     * re-entries.
     */
    public synchronized void getQrCode(@NonNull AccountInfo accountInfo,
                                       @NonNull QrCodeCallback callback) {
        final StringBuffer atag = new StringBuffer();
        atag.append("getQrCode");
        atag.append("-");
        atag.append(SessionAuthManager.getSdkVersion());

        String tag = atag.toString();
        logQrCode(accountInfo, String.format(">>> getQrCode. <TAG:%s> ", tag));

        // A new request starts with a fresh online retry counter, even with a callback used before.
        retryCounters.remove(callback);
        getQrCodeInternal(accountInfo, callback, tag);
    }

    /**
     * Also the re-entry point after a successful session or qrcode auth. Unlike getQrCode, it
     * keeps the callback's existing retry counter, which is what lets that counter limit repeated
     * loops.
     */
    synchronized void getQrCodeInternal(@NonNull AccountInfo accountInfo,
                                        @NonNull QrCodeCallback callback, String tag) {

        // The second step runs only if the first calls chain.runNext(), which checkSdkInit does
        // only when the SDK is initialised.
        TaskChain taskChain = new TaskChain(chain -> checkSdkInit(accountInfo, callback, chain))
                .chain(chain -> dispatchByResult(accountInfo, callback, tag, chain));
        taskChain.run();
    }

    /**
     * When the SDK is not initialised, the chain stops here: INIT_FAIL is reported through
     * logQrCode and then passed to the callback.
     */
    private static void checkSdkInit(AccountInfo accountInfo, QrCodeCallback callback, TaskChain chain) {
        if (SdkManager.getInstance().isInitialized()) {
            chain.runNext();
            return;
        }
        ErrorReporter.report(QrCodeController::logQrCode, accountInfo, ErrorCode.INIT_FAIL);
        callback.onFail(ErrorCode.INIT_FAIL.getCode(), ErrorCode.INIT_FAIL.getMsg());
    }

    /**
     * Branch order matters: a ready status wins over a stored failure, and a stored failure wins
     * over running any auth flow.
     */
    private void dispatchByResult(AccountInfo accountInfo, QrCodeCallback callback, String tag, TaskChain chain) {
        // first: ready to generate; third: stored failure with its code in second; fourth: qrcode auth required
        StatusResult<Boolean, String, Boolean, Boolean> result = AuthSaver.getQrAuthStatus(accountInfo);
        if (result.first) {
            getQrCodeByRule(accountInfo, callback, tag);
        } else if (result.third) {
            // A stored SDK_ERROR is surfaced as CREATE_OFFLINECODE_FAIL. The stored code string
            // itself is sent as the message.
            ErrorCode failCode = ErrorCode.fromCode(result.second);
            if (failCode == ErrorCode.SDK_ERROR) {
                failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            }
            logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", tag, failCode.getCode(), result.second));
            callback.onFail(failCode.getCode(), result.second);
        } else {
            // The session is checked before qrcode auth. After a successful session auth the
            // status is read again, which may then lead to the qrcode auth branch on the next
            // pass.
            boolean isAuth = AuthSaver.checkSdkAuthStatus(accountInfo);
            if (!isAuth) {
                runSessionAuthFlow(accountInfo, callback, tag);
            } else {
                if (result.fourth) {
                    runQrCodeAuthFlow(accountInfo, callback, tag);
                } else {
                    // Session is authorised, no qrcode auth is required and generation is not
                    // ready yet. Running the chain again would read the same status, so the
                    // request fails here.
                    callback.onFail(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), ErrorCode.CREATE_OFFLINECODE_FAIL.getMsg());
                }
            }
        }
    }

    /**
     * Success re-enters getQrCodeInternal, so the status is read again rather than going straight
     * to generation. Failure reaches onQrCodeAuthFailed only through the RetryTask's wrapper.
     */
    private void runQrCodeAuthFlow(AccountInfo accountInfo, @NonNull QrCodeCallback callback, String tag) {
        Runnable success = () -> onQrCodeAuthSuccess(accountInfo, tag, callback);
        Functions.TriConsumer<Boolean, String, String> failed = (needSessionAuth, errorCode, errorMsg) ->
                onQrCodeAuthFailed(accountInfo, tag, callback, needSessionAuth, errorCode, errorMsg);

        RetryTask retryTask = new RetryTask(0);
        Functions.TriConsumer<Boolean, String, String> wrappedFailed = retryTask.wrapTriCallback(failed);
        retryTask.setTask(() -> runQrCodeAuth(accountInfo, tag, success, wrappedFailed)).start();
    }

    /**
     * Every line gets the "ControllerQrCode: " prefix and goes to the log for this account.
     */
    private static void logQrCode(AccountInfo accountInfo, String log) {
        SdkUtils.log(accountInfo, "ControllerQrCode: " + log);
    }

    private static void runQrCodeAuth(AccountInfo accountInfo, String tag, Runnable success
            , Functions.TriConsumer<Boolean, String, String> failed) {
        logQrCode(accountInfo, String.format("~~~~~ qrCodeAuthForGetQrCode. <TAG:%s> do...", tag));
        SdkUtils.qrCodeAuth(accountInfo, tag, success, failed);
    }

    /**
     * needSessionAuth is only logged; the callback receives the raw code and message from qrcode
     * auth.
     */
    private static void onQrCodeAuthFailed(AccountInfo accountInfo, String tag, QrCodeCallback callback,
                                            Boolean needSessionAuth, String errorCode, String errorMsg) {
            logQrCode(accountInfo, String.format("~~~~~ qrCodeAuthForGetQrCode. <TAG:%s> Failed... result [errorCode:%s,errorMsg:%s, needSessionAuth:%s]", tag, errorCode, errorMsg, needSessionAuth));
            logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,needSessionAuth:%s]", tag, errorCode, needSessionAuth));
            callback.onFail(errorCode, errorMsg);
    }

    private void onQrCodeAuthSuccess(AccountInfo accountInfo, String tag, @NonNull QrCodeCallback callback) {
        logQrCode(accountInfo, String.format("~~~~~ qrCodeAuthForGetQrCode. <TAG:%s>  Success...", tag));
        getQrCodeInternal(accountInfo, callback, tag);
    }

    /**
     * Reached both from dispatchByResult, when the session is not authorised, and from
     * handleOnlineFailure, when an online error allows a retry. In both cases a success runs the
     * whole chain again.
     */
    private void runSessionAuthFlow(AccountInfo accountInfo, @NonNull QrCodeCallback callback, String tag) {
        Runnable success = () -> onSessionAuthSuccess(accountInfo, tag, callback);
        Functions.BiConsumer<String, String> failed = (errorCode, errorMsg) -> onSessionAuthFailed(accountInfo, tag, callback, errorCode, errorMsg);

        RetryTask retryTask = new RetryTask(0);
        Functions.BiConsumer<String, String> wrappedFailed = retryTask.wrapBiCallback(failed);
        retryTask.setTask(() -> runSessionAuth(accountInfo, tag, success, wrappedFailed)).start();
    }

    private static void runSessionAuth(AccountInfo accountInfo, String tag, Runnable success
            , Functions.BiConsumer<String, String> failed) {
        logQrCode(accountInfo, String.format("~~~~~ sessionAuthForGetQrCode. <TAG:%s> do...", tag));
        SdkUtils.sessionAuth(accountInfo, success, failed, tag);
    }

    /**
     * The code goes to SessionAuthManager before the callback fails, so any session state it
     * handles is updated first.
     */
    private static void onSessionAuthFailed(AccountInfo accountInfo, String tag, QrCodeCallback callback,
                                             String errorCode, String errorMsg) {
        logQrCode(accountInfo, String.format("~~~~~ sessionAuthForGetQrCode. <TAG:%s> Failed... result [errorCode:%s, desc:%s]", tag, errorCode, errorMsg));
        logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", tag, errorCode, errorMsg));
        SessionAuthManager.handleErrorCode(errorCode);
        callback.onFail(errorCode, errorMsg);
    }

    private void onSessionAuthSuccess(AccountInfo accountInfo, String tag, @NonNull QrCodeCallback callback) {
        logQrCode(accountInfo, String.format("~~~~~ sessionAuthForGetQrCode. <TAG:%s>  Success...", tag));
        getQrCodeInternal(accountInfo, callback, tag);
    }

    /**
     * Saves the request info before generating. The rule type is looked up by service id, and the
     * cert is fetched once and passed to the chosen generator. Any other type, including null,
     * reports a warning and fails.
     */
    private void getQrCodeByRule(@NonNull AccountInfo accountInfo, @NonNull QrCodeCallback callback, String tag) {
        DataHelper.saveRequestInfo(accountInfo);
        String ruleType = RuleConfig.getInstance().getRuleType(accountInfo.getServiceId());
        CertInfo certInfo = SdkUtils.getCertInfo(accountInfo);
        SdkUtils.debug(String.format("---getQrCode--- ruleType:%s", ruleType));
        if ("01".equals(ruleType)) {
            generateQrCodeByRule01(accountInfo, certInfo, callback, tag);
        } else if ("02".equals(ruleType)) {
            generateQrCodeByRule02(accountInfo, certInfo, callback, tag);
        } else {
            AccountLoggers.getLogger(accountInfo).report("w", "BwtRideCodeSdk", "getQrcode", "生成二维码失败:发码类型不支持! ruleType:" + ruleType);
            callback.onFail(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), "生成二维码失败,发码类型不支持!");
            Logger.log("-->发码类型不支持");
        }
    }


    /**
     * Online generation. Unlike rule "01", this path checks the account for null rather than
     * calling isValid on it.
     */
    private void generateQrCodeByRule02(AccountInfo accountInfo, @NonNull CertInfo certInfo,
                                        @NonNull QrCodeCallback callback, String tag) {
        if (CheckUtil.isNull(accountInfo) || CheckUtil.isNull(certInfo)) {
            ErrorCode failCode = ErrorCode.CREATE_OFFLINECODE_FAIL;
            logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed  {offline}, value:[errorCode:%s ,errorMsg:%s]", tag, failCode.getCode(), "生成二维码失败,参数错误."));
            callback.onFail(failCode.getCode(), "生成二维码失败,参数错误.");
            return;
        }

        // The counter is consulted only when an online failure decides whether to retry session
        // auth. A retry re-enters getQrCodeInternal with the same callback, so the next rule "02"
        // pass finds the counter that this request already used.
        RetryCounter retryCounter = retryCounters.containsKey(callback) ? retryCounters.get(callback) : new RetryCounter(1);
        retryCounters.put(callback, retryCounter);
        // On success the data is decoded before the caller sees it. Failures go to
        // handleOnlineFailure, which may start session auth.
        Functions.Consumer<QrCodeResult> onlineSuccess = qrCode -> notifyQrCodeSuccess(accountInfo, tag, callback, qrCode);
        Functions.BiConsumer<String, String> onlineFailed = (errorCode, errorMsg) ->
                handleOnlineFailure(retryCounter, accountInfo, callback, tag, errorCode, errorMsg);

        dispatchOnlineRequest(accountInfo, certInfo, onlineSuccess, onlineFailed, tag);
    }

    /**
     * Decodes in place before onSuccess, so a "03" format result reaches the caller with its data
     * already converted.
     */
    private static void notifyQrCodeSuccess(AccountInfo accountInfo, String tag,
                                             @NonNull QrCodeCallback callback, QrCodeResult qrCodeResponse) {
        logQrCode(accountInfo, String.format("<<< getQrCode ^_^. <TAG:%s> ...{onLine}", tag));
        decodeQrcodeData(qrCodeResponse);
        callback.onSuccess(qrCodeResponse);
    }

    /**
     * Session auth is retried only when SessionAuthManager.handleErrorCode returns true for the
     * code and the counter is not out; otherwise the failure goes straight to the callback. A
     * retry runs runSessionAuthFlow, then getQrCodeInternal, then rule "02" again with the same
     * counter.
     */
    private void handleOnlineFailure(RetryCounter retryCounter, AccountInfo accountInfo,
                                      @NonNull QrCodeCallback callback, String tag,
                                      String errorCode, String errorMsg) {
        if (SessionAuthManager.handleErrorCode(errorCode) && !retryCounter.isOut()) {
            runSessionAuthFlow(accountInfo, callback, tag);
        } else {
            logQrCode(accountInfo, String.format("<<< getQrCode >_<|||. <TAG:%s> onError failed (online -- isOut), value:[errorCode:%s ,errorMsg:%s]", tag, errorCode, errorMsg));
            callback.onFail(errorCode, errorMsg);
        }
    }

    /**
     * Passes its arguments straight to requestOnlineQrCode without changing them.
     */
    private void dispatchOnlineRequest(AccountInfo accountInfo, CertInfo certInfo,
                                        Functions.Consumer<QrCodeResult> onlineSuccess, Functions.BiConsumer<String, String> onlineFailed,
                                        String tag) {
        requestOnlineQrCode(accountInfo, certInfo, onlineSuccess, onlineFailed, tag);
    }

}
