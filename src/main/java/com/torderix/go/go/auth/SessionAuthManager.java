/*
 * Lets concurrent callers share one session-authorization round trip with the host app and the
 * server. The singleton's requestSessionAuth answers at once when AuthSaver reports a valid
 * session. Otherwise it queues the callback and, if no attempt is running, sets the in-progress
 * flag, arms a 10-second timer and submits work to a single-thread executor. That work asks the
 * app, through SdkManager's NeedAuthCallback, to sign the auth info. The static requestSessionAuth
 * sends the signature through RideCodeApi, and AuthSaver stores the result. The outcome is posted
 * to a main-looper Handler, which clears the flag, cancels the timer and notifies every queued
 * callback once.
 */
package com.torderix.go.go.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torderix.go.go.AppHolder;
import com.torderix.go.go.callback.AuthCallback;
import com.torderix.go.go.callback.AuthListener;
import com.torderix.go.go.chain.function.Notifier;
import com.torderix.go.go.datastore.SdkError;
import com.android.volley.VolleyError;
import com.torderix.go.go.ride.RideCodeApi;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.AuthInfo;
import com.torderix.go.go.model.SessionAuthResponse;
import com.torderix.go.go.network.ApiException;
import com.torderix.go.go.sdk.go.SdkInfo;
import com.torderix.go.go.util.AppUtils;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.result.Result;
import com.torderix.go.go.SdkManager;
import com.torderix.go.go.callback.AppSignCallback;
import com.torderix.go.go.callback.AuthResultCallback;
import com.torderix.go.go.callback.NeedAuthCallback;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.go.go.config.go.ServiceConfig;
import com.torderix.go.go.config.go.VersionConfig;
import com.torderix.go.go.error.ErrorCode;
import com.torderix.go.go.functions.consumer.Consumer2;
import com.torderix.go.go.util.Logger;
import com.torderix.go.go.util.SafeExecutor;
import com.torderix.go.go.util.SignUtils;
import com.torderix.go.go.util.tuple.Pair;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能点:<br/>
 * 会话授权，同一时间只发起一次请求，等待中的回调在授权结束后统一通知。
 */
public class SessionAuthManager {

    public static String getSdkVersion() {
        return SdkInfo.getVersion();
    }

    /**
     * @param account : 账户信息
     * @param randomKey : 随机生成的key
     * @param callback : 返回回调，返回授权结果
     */
    synchronized public static void authorizeQrCode(final AccountInfo account, String randomKey,  @NonNull final AuthCallback callback) {

        // A QR request needs a valid session first. An invalid session is reported through the
        // callback with QR_AUTH_SESSION_INVALIDATE and no QR request is made; otherwise
        // QrCodeAuthManager receives the original callback. Being static synchronized, this method
        // locks the class, not the singleton instance.
        Notifier<Boolean,String,String> notifier = (state, code, message) -> notifyCallback(callback, state, code, message);

        if (!AuthSaver.checkSdkAuthStatus(account)) {
            SdkError sdkError = SdkError.of("QR_AUTH_SESSION_INVALIDATE");
            notifier.accept(false, sdkError.getCode(), sdkError.getMessage());
            return;
        }
        // 处理请求发码授权的请求
        QrCodeAuthManager.getInstance().requestQrCodeAuth(account, randomKey,  callback);
    }

    /**
     * A null callback is tolerated, so the notifier can be invoked without a check.
     */
    private static void notifyCallback(AuthCallback callback,Boolean ok,
                                       String code,String msg){
        if(null != callback){callback.onResult(ok,code,msg);}
    }

    /**
     * @param listener  ：回调(成功和错误)
     * @param account   ：账户信息
     * @param response ：返回的结果
     */
    private static void handleSessionAuthResult(final AuthListener listener,
                                                final AccountInfo account, String randomKey, long currentTimeMillis, SessionAuthResponse response) {

        // Each response produces exactly one listener call. A null response gives the
        // platform-null error. A success whose data fails AuthSaver validation gives
        // SESSION_AUTH_RESULT_VERIFY_FAILED, and the save message goes only to the debug log. A
        // non-success response passes the server's own code and message through unchanged.
        if (response == null){
            SdkError sdkError =SdkError.of("PLATFORM_RESPONSE_SESSIONAUTH_RESULT_ISNULL");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }

        if(response.isSuccess()){
            Result<Boolean, String> saveResult = AuthSaver.saveSdkAuth(account, randomKey, currentTimeMillis, response.getData());

            if(saveResult.success) {
                listener.onSuccess();
                return;
            }else {
                // 通知用户数据保存异常
                AppUtils.debug("saveSessionAuth result: "+ saveResult.message);
                SdkError sdkError =SdkError.of("SESSION_AUTH_RESULT_VERIFY_FAILED");
                listener.onFail(sdkError.getCode(), sdkError.getMessage());
                return;
            }

        }else {

            listener.onFail(response.getCode(), response.getMessage());
            return;
        }
    }

    /**
     * An ApiException keeps the server's code and description. Any other VolleyError is reported
     * as the generic SESSION_AUTH_THROWABLE_ERROR.
     */
    private static void handleSessionError(final AuthListener listener, VolleyError throwable) {
        AppUtils.debug("var1:" + throwable.toString() +throwable.getMessage());
        if (throwable instanceof ApiException) {
            final ApiException apiException = ((ApiException) throwable);
            handleSessionFailure(listener, apiException);
        } else {
            SdkError sdkError =SdkError.of("SESSION_AUTH_THROWABLE_ERROR");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }
    }

    private static void handleSessionFailure(AuthListener listener, ApiException apiException) {
        if (null != listener) {
            listener.onFail(apiException.getCode(), apiException.getDescription());
        }
    }

    /**
     * @param authInfo  授权令牌
     * @param signature : 应用对授权令牌的签名
     * @param signType : 签名方式
     * @param account   : 账户信息
     * @param randomKey : 随机生成的key
     * @param listener  ：回调信息
     */
    public synchronized static void requestSessionAuth(String authInfo, String signature, String signType, final AccountInfo account, String randomKey,
                                                       @NonNull final AuthListener listener) {
        // The checks run in a fixed order, and each failure ends the call with its own error.
        // First come empty authInfo, signature or signType. Next is authInfo that AppUtils cannot
        // parse, then an empty randomKey or an empty user id in the parsed info. Last is a user id
        // that differs from the account's.
        if (TextUtils.isEmpty(authInfo) || TextUtils.isEmpty(signature)|| TextUtils.isEmpty(signType)) {
            SdkError sdkError =SdkError.of("SESSION_AUTH_PARAMETER_IS_EMPTY");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }
        final AuthInfo parsedAuthInfo =AppUtils.parseAuthInfo(authInfo);

        if (parsedAuthInfo == null) {
            SdkError sdkError =SdkError.of("SESSION_AUTH_AUTHSTRIFO_IS_NULL");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }
        final String authUserId=parsedAuthInfo.getUserId();

        if (TextUtils.isEmpty(randomKey) || TextUtils.isEmpty(authUserId)) {

            SdkError sdkError =SdkError.of("SESSION_AUTH_RANDOM_IS_NULL");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }

        // 校验authInfo中的userId与账户的userId是否一致
        if(!CheckUtil.isSame(account.getUserId(),authUserId)){
            listener.onFail(SdkError.USERID_INCONFORMITY.getCode(), SdkError.USERID_INCONFORMITY.getMessage());
            return;
        }

        // Captured before the network call and passed on to AuthSaver.saveSdkAuth.
        // AppUtils.computeDuration therefore receives the request-send time alongside the later
        // save-time clock.
        final long currentTimeMillis = System.currentTimeMillis();

        // A response goes to handleSessionAuthResult and a Volley failure to handleSessionError.
        // Given a non-null listener, each delivery ends in exactly one onSuccess or onFail.
        RideCodeApi.requestSessionAuth(authInfo, signature, signType, account, randomKey, (SessionAuthResponse response) -> {

            handleSessionAuthResult(listener, account,  randomKey, currentTimeMillis, response);

        }, (VolleyError throwable) -> {

            handleSessionError(listener, throwable);
        });

    }

    /**
     * 处理服务器返回的特殊错误码
     *
     * @param errorCode 服务器返回的错误码
     * @return 是否因errorCode执行清理
     */
    public static final boolean handleErrorCode(String errorCode) {
        // 特殊错码错误处理
        boolean hasHandleErrorCode = false;
        // String.valueOf turns a null code into the text null, which matches no case, so a null
        // code neither throws nor clears anything. Only 0002 and 0003 clear the whole AppHolder
        // cache and return true. 1001, 0001 and every other code return false with no side effect.
        switch (String.valueOf(errorCode)) {
            case "0002":
            case "0003":
                AppUtils.debug(String.format("XXXXX receive errorCode from server,[errorCode: %s] do clear local all cache !!!!!!", errorCode));
                AppHolder.getInstance().clearCache();
                hasHandleErrorCode = true;
                break;
            case "1001":
                break;
            case "0001":
                break;
        }
        return hasHandleErrorCode;
    }

    private static final String TAG = SessionAuthManager.class.getSimpleName();

    /**
     * Message.what values that tell the main-thread handler which outcome was posted.
     */
    private static final int AUTH_SESSION_SUCCESS = 2;
    private static final int AUTH_SESSION_FAIL = 3;
    /**
     * Milliseconds, so 10 s, that one attempt may take between start and result before the timer
     * fails it.
     */
    private static final long SESSION_AUTH_CALLBACK_TIME_OUT = 10000L;

    /**
     * Set only when requestSessionAuth launches an attempt, and cleared by the success, failure
     * and timeout paths. While it is true, new requests only queue their callbacks.
     */
    private boolean authInProgress;
    private ExecutorService executor;
    /**
     * callbacks holds the waiters of the current attempt. pendingCallbacks receives a snapshot of
     * them for notification, so the live list can be cleared and refilled while the snapshot is
     * iterated.
     */
    private List<SessionAuthCallback> callbacks;
    private List<SessionAuthCallback> pendingCallbacks;

    /**
     * Bound to the main looper, so results delivered through postSessionSuccess and
     * postSessionFailure are handled on the main thread.
     */
    private SessionAuthHandler handler;
    /**
     * Holds at most one pending timeout. startTimeout cancels any earlier one before scheduling,
     * and cancelTimeout nulls the field, so a repeated cancel does nothing.
     */
    private Timer timer;
    
    private final Runnable cancelTimeoutTask = this::cancelTimeout;
    private final Runnable startTimeoutTask = this::startTimeout;

    /**
     * Private, so the only instance is the one InstanceHolder creates. The single-thread executor
     * runs attempts one after another in submission order.
     */
    private SessionAuthManager(){
        authInProgress = false;
        executor = Executors.newSingleThreadExecutor();
        callbacks = new CopyOnWriteArrayList<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();
        handler = new SessionAuthHandler(Looper.getMainLooper());
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder{
        private static SessionAuthManager instance = new SessionAuthManager();
    }

    /**
     * A static nested class that reaches the manager through getInstance rather than holding an
     * outer reference.
     */
    private static class SessionAuthHandler extends Handler  {

        public SessionAuthHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTH_SESSION_SUCCESS:
                    getInstance().onSessionAuthSuccess();
                    break;
                case AUTH_SESSION_FAIL:
                    // A failure message whose obj is not a Pair is ignored, which leaves the flag
                    // and the queued callbacks untouched. postSessionFailure always supplies a
                    // Pair.
                    if (msg.obj instanceof Pair) {
                        Pair<String, String> result = (Pair<String, String>) msg.obj;
                        getInstance().onSessionAuthFail(result.first, result.second);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 会话授权
     */
    private void requestAppAuth(AccountInfo accountInfo, Runnable successCallback, Consumer2<String,String> failCallback){
        // The auth info is AES-signed with the VersionConfig version and handed to the app
        // together with the service code, user id and city code. With no NeedAuthCallback
        // registered, the attempt fails at once with ONAPPAUTHCALLBACK_ISNULL. Otherwise nothing
        // more happens until the app calls onAppSign, so an app that never answers is ended only
        // by the timeout.
        String version = VersionConfig.getVersion();
        String reqSignInfo =  SignUtils.signAuthInfoByAes(version, accountInfo.getAuthInfo());
        String sessionAuthServiceCode = ServiceConfig.getSessionAuthServiceCode();
        SdkManager appSDK = SdkManager.getInstance();
        NeedAuthCallback needAuthCallback = appSDK.getNeedAuthCallback();

        if (needAuthCallback == null){
            failCallback.accept(ErrorCode.ONAPPAUTHCALLBACK_ISNULL.getCode(), "授权对象为空");
        } else {
            logMessage("---SDK->APP--- Given to app  ");
            needAuthCallback.onNeedAuth(reqSignInfo,
                    "0200",
                    sessionAuthServiceCode,
                    accountInfo.getUserId(),
                    accountInfo.getCityCode(),
                    new AppSignCallback() {
                        @Override
                        public void onAppSign(String authStr, String signature, String signType) {

                            logSession("---APP->SDK--- from app,  needAuthCallBack call in....");
                            // Both the auth string and its signature from the app must be
                            // non-empty. Otherwise session authorization is not attempted.
                            if(!CheckUtil.allNotEmpty(new String[]{authStr, signature})) {
                                failCallback.accept(ErrorCode.APPSIGNFORSESSIONAUTH_FAIL.getCode(), "会话授权失败了");
                            } else {
                                /*会话授权调用*/
                                SessionAuthManager.requestSessionAuth(
                                        authStr,
                                        signature,
                                        signType,
                                        accountInfo,
                                        version,
                                        new AuthResultCallback() {
                                            // Both outcomes of the static request go to the
                                            // callbacks built in runSessionAuthAsync, which post
                                            // them to the main-thread handler.
                                            @Override
                                            public void onFail(String errorCode, String msg) {
                                                failCallback.accept(errorCode, msg);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                successCallback.run();
                                            }
                                        });
                            }

                        }
                    });
        }
    }

    static void logSession(String msg) {
        logMessage(msg);
    }


    private void runSessionAuthAsync(String tag,AccountInfo accountInfo) {
        // Success and failure both become handler posts, so the flag and the waiters are updated
        // on the main thread whichever thread the app signs on. Only the failure path is wrapped
        // by SafeExecutor together with SdkManager::onError; the success Runnable is passed on
        // unwrapped.
        Runnable successCallback = this::postSessionSuccess;
        Consumer2<String, String> baseFailCallback = this::postSessionFailure;

        SafeExecutor runner = new SafeExecutor(1);
        Consumer2<String, String> failCallback = runner.wrap(baseFailCallback, SdkManager::onError);

        // Runs on the manager's single executor thread; the prepared task is what calls into the
        // host app.
        runner.prepare(() -> runSessionAuth(tag, accountInfo, successCallback, failCallback)).execute();
    }


    private void runSessionAuth(String tag, AccountInfo accountInfo, Runnable successCallback, Consumer2<String, String> failCallback) {
        logMessage(String.format("==========sessionAuth do...========>>>>> <TAG:%s>", tag));

        //会话授权
        requestAppAuth(accountInfo, successCallback, failCallback);
    }


    /**
     * Reached from the handler on the main thread, or directly from the timer thread on a timeout.
     * The flag is cleared and the timer cancelled before anyone is notified. A callback that
     * requests again straight away therefore starts a fresh attempt instead of queuing onto the
     * finished one.
     */
    private void onSessionAuthFail(String errorCode, String errorMsg){
        logMessage("[Method] SessionAuth.fail********  in....");
        logMessage(String.format("sessionAuth [[callback]] Failed, reason:[errorCode: %s, msg: %s ].  ", errorCode, errorMsg));
        setAuthInProgress(false);
        logMessage(String.format("sessionAuth [[callback]] Failed, flag FALSE ,mRegisterCallBacks size: %s", callbacks.size()));
        cancelTimeoutTask.run();


        // Locking the instance matches the lock of requestSessionAuth, so no callback can be added
        // between the copy and the clear and then be lost.
        synchronized(this) {
            CheckUtil.copy(callbacks, pendingCallbacks);
            callbacks.clear();
        }

        // Callbacks run outside the lock, so a callback that registers again lands in the cleared
        // live list and not in this snapshot.
        for(SessionAuthCallback callback: pendingCallbacks) {
            callback.onFail(errorCode, errorMsg);
        }

        logMessage("[Method] SessionAuth.fail********  out....");
    }

    private void setAuthInProgress(boolean inProgress) {
        authInProgress = inProgress;
    }

    private static void  logMessage(String msg) {
        Logger.d(TAG + msg);
    }


    /**
     * handleErrorCode runs on the calling thread before the message is posted. For codes that
     * clear the cache, the cache is already gone when the waiters learn of the failure.
     */
    private void postSessionFailure(String errorCode, String errorMsg){
        Message message = handler.obtainMessage();
        message.what = AUTH_SESSION_FAIL;
        message.obj = new Pair<>(errorCode, errorMsg);

        SessionAuthManager.handleErrorCode(errorCode);

        handler.sendMessage(message);
    }

    private boolean isAuthInProgress() {
        return authInProgress;
    }

    private void postSessionSuccess() {
        Message message = handler.obtainMessage();
        message.what = AUTH_SESSION_SUCCESS;

        handler.sendMessage(message);
    }

    /**
     * Called under the requestSessionAuth lock when an attempt starts. If no result arrives within
     * SESSION_AUTH_CALLBACK_TIME_OUT, the Timer's own thread clears the flag and fails all waiters
     * with SESSIONAUTH_FAIL. A result that arrives later is still processed, and because the flag
     * is already false, a new request may have started another attempt in the meantime.
     */
    private void startTimeout() {
        cancelTimeoutTask.run();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                logSession("sessionAuth sign timeout!");
                logSession("会话授权签名超时了!");

                SessionAuthManager.getInstance().setAuthInProgress(false);
                SessionAuthManager.getInstance().onSessionAuthFail(ErrorCode.SESSIONAUTH_FAIL.getCode(),
                        "会话授权签名超时了!");
            }
        }, SESSION_AUTH_CALLBACK_TIME_OUT);
    }

    private void cancelTimeout() {
        if (CheckUtil.isNotNull(timer)) {
            timer.cancel();
            timer = null;
        }
    }

    /************************************************* public method *************************************************************/
    public static SessionAuthManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求会话授权；已授权时直接回调，否则登记回调并在没有进行中的请求时发起授权。
     */
    public synchronized void requestSessionAuth(@NonNull  AccountInfo accountInfo,
                                                SessionAuthCallback callback,
                                                String tag
    ){

        // A valid stored session short-circuits: the callback fires synchronously on the caller's
        // thread and is never queued. A null callback is allowed; it starts or joins an attempt
        // without being notified.
        logMessage("******** requestSessionAuth in....");
        logMessage(String.format("sessionAuth [[entrance]] requestSessionAuth .... <TAG:%s>", tag));

        if(AuthSaver.checkSdkAuthStatus(accountInfo)) {
            logMessage("sessionAuth [[callback]] Success....single exit");
            if(!CheckUtil.isNull(callback)) {
                callback.onSuccess();
            }

            return;
        }

        // Duplicates are not filtered, so a callback registered twice is notified twice.
        if (!CheckUtil.isNull(callback)) {
            callbacks.add(callback);
        }

        if(isAuthInProgress()) {
            logMessage(String.format("sessionAuth request in process....just wait. <TAG:%s>", tag));
        } else {

            // The flag and the timer are set while the instance lock is still held, so a
            // concurrent caller sees the attempt as running even before the work is submitted.
            setAuthInProgress(true);
            startTimeoutTask.run();
            logMessage(String.format("sessionAuth request start.... <TAG:%s>   flag:%s", tag, isAuthInProgress()));


            executor.submit(() -> runSessionAuthAsync(tag, accountInfo));

            logMessage("******** requestSessionAuth out....");

        }

    }

    /**
     * Within this class it is reached only through the AUTH_SESSION_SUCCESS handler message. It
     * mirrors onSessionAuthFail: the flag is cleared and the timer cancelled first, then the queue
     * is snapshotted under the lock and each waiter's onSuccess is called outside it.
     */
    public void onSessionAuthSuccess() {
        logMessage("[Method] SessionAuth.success********  in....");
        logMessage("sessionAuth [[callback]] Success");
        setAuthInProgress(false);
        logMessage(String.format("sessionAuth [[callback]] Success, flag FALSE ,mRegisterCallBacks size: %s", callbacks.size()));
        cancelTimeoutTask.run();

        synchronized(this) {
            CheckUtil.copy(callbacks, pendingCallbacks);
            callbacks.clear();
        }

        for(SessionAuthCallback callback: pendingCallbacks) {
            callback.onSuccess();
        }

        logMessage("[Method] SessionAuth.success********  in....");
    }
}
