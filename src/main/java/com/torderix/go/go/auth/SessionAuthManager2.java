package com.torderix.go.go.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.torderix.go.go.SdkManager;
import com.torderix.go.go.callback.AppSignCallback;
import com.torderix.go.go.callback.AuthResultCallback;
import com.torderix.go.go.callback.NeedAuthCallback;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.go.go.config.go.ServiceConfig;
import com.torderix.go.go.config.go.VersionConfig;
import com.torderix.go.go.error.ErrorCode;
import com.torderix.go.go.functions.consumer.Consumer2;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.util.Logger;
import com.torderix.go.go.util.CheckUtil;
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

public class SessionAuthManager2 {
    private static final String TAG = SessionAuthManager2.class.getSimpleName();

    private static final int AUTH_SESSION_SUCCESS = 2;
    private static final int AUTH_SESSION_FAIL = 3;
    /**
     * Milliseconds, i.e. 10 seconds.
     */
    private static final long SESSION_AUTH_CALLBACK_TIME_OUT = 10000L;

    /**
     * Set from the start of a request until its success or failure is handled. While it is set,
     * new callers only register a callback.
     */
    private boolean authInProgress;
    private ExecutorService executor;
    private List<SessionAuthCallback> callbacks;
    /**
     * A snapshot of callbacks taken under the lock. Callbacks are invoked from this copy outside
     * the lock, and registrations made during delivery go into the freshly cleared callbacks list.
     */
    private List<SessionAuthCallback> pendingCallbacks;

    private SessionAuthHandler handler;
    private Timer timer;
    
    private final Runnable cancelTimeoutTask = this::cancelTimeout;
    private final Runnable startTimeoutTask = this::startTimeout;

    private SessionAuthManager2(){
        authInProgress = false;
        // A single worker thread, so at most one session authorization task runs at a time.
        executor = Executors.newSingleThreadExecutor();
        callbacks = new CopyOnWriteArrayList<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();
        handler = new SessionAuthHandler(Looper.getMainLooper());
    }

    private static class InstanceHolder{
        private static SessionAuthManager2 instance = new SessionAuthManager2();
    }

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
        String version = VersionConfig.getVersion();
        // The version and the account's auth info are signed with AES before being handed to the
        // app.
        String reqSignInfo =  SignUtils.signAuthInfoByAes(version, accountInfo.getAuthInfo());
        String sessionAuthServiceCode = ServiceConfig.getSessionAuthServiceCode();
        SdkManager appSDK = SdkManager.getInstance();
        NeedAuthCallback needAuthCallback = appSDK.getNeedAuthCallback();

        // With no NeedAuthCallback registered, the request fails at once, because only the app can
        // supply the signature.
        if (needAuthCallback == null){
            failCallback.accept(ErrorCode.ONAPPAUTHCALLBACK_ISNULL.getCode(), "授权对象为空");
        } else {
            logMessage("---SDK->APP--- Given to app  ");
            // Authorization pauses here until the app answers through onAppSign.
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
        Runnable successCallback = this::postSessionSuccess;
        Consumer2<String, String> baseFailCallback = this::postSessionFailure;

        SafeExecutor runner = new SafeExecutor(1);
        Consumer2<String, String> failCallback = runner.wrap(baseFailCallback, SdkManager::onError);

        runner.prepare(() -> runSessionAuth(tag, accountInfo, successCallback, failCallback)).execute();
    }


    private void runSessionAuth(String tag, AccountInfo accountInfo, Runnable successCallback, Consumer2<String, String> failCallback) {
        logMessage(String.format("==========sessionAuth do...========>>>>> <TAG:%s>", tag));

        //会话授权
        requestAppAuth(accountInfo, successCallback, failCallback);
    }


    private void onSessionAuthFail(String errorCode, String errorMsg){
        logMessage("[Method] SessionAuth.fail********  in....");
        logMessage(String.format("sessionAuth [[callback]] Failed, reason:[errorCode: %s, msg: %s ].  ", errorCode, errorMsg));
        // The flag is cleared before callbacks run, so a request made from a callback starts a new
        // authorization.
        setAuthInProgress(false);
        logMessage(String.format("sessionAuth [[callback]] Failed, flag FALSE ,mRegisterCallBacks size: %s", callbacks.size()));
        // The timer is stopped so a pending timeout cannot report a second failure.
        cancelTimeoutTask.run();


        synchronized(this) {
            CheckUtil.copy(callbacks, pendingCallbacks);
            callbacks.clear();
        }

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

    private void startTimeout() {
        // Any earlier timer is cancelled first, so at most one timeout is pending.
        cancelTimeoutTask.run();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                logSession("sessionAuth sign timeout!");
                logSession("会话授权签名超时了!");

                // The timeout runs on the Timer thread and fails all registered callbacks the same
                // way a server failure does.
                SessionAuthManager2.getInstance().setAuthInProgress(false);
                SessionAuthManager2.getInstance().onSessionAuthFail(ErrorCode.SESSIONAUTH_FAIL.getCode(),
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
    public static SessionAuthManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求会话授权；已授权时直接回调，否则登记回调并在没有进行中的请求时发起授权。
     */
    public synchronized void requestSessionAuth(@NonNull  AccountInfo accountInfo,
                                                SessionAuthCallback callback,
                                                String tag
    ){

        logMessage("******** requestSessionAuth in....");
        logMessage(String.format("sessionAuth [[entrance]] requestSessionAuth .... <TAG:%s>", tag));

        // If already authorized, the caller succeeds at once. Nothing is registered and no request
        // is made.
        if(AuthSaver.checkSdkAuthStatus(accountInfo)) {
            logMessage("sessionAuth [[callback]] Success....single exit");
            if(!CheckUtil.isNull(callback)) {
                callback.onSuccess();
            }

            return;
        }

        // The callback is registered before the in-progress check, so it is answered by the
        // running authorization or by the one started below.
        if (!CheckUtil.isNull(callback)) {
            callbacks.add(callback);
        }

        if(isAuthInProgress()) {
            logMessage(String.format("sessionAuth request in process....just wait. <TAG:%s>", tag));
        } else {

            setAuthInProgress(true);
            startTimeoutTask.run();
            logMessage(String.format("sessionAuth request start.... <TAG:%s>   flag:%s", tag, isAuthInProgress()));


            // Runs the app signing and the session request off the caller's thread.
            executor.submit(() -> runSessionAuthAsync(tag, accountInfo));

            logMessage("******** requestSessionAuth out....");

        }

    }

    public void onSessionAuthSuccess() {
        logMessage("[Method] SessionAuth.success********  in....");
        logMessage("sessionAuth [[callback]] Success");
        setAuthInProgress(false);
        logMessage(String.format("sessionAuth [[callback]] Success, flag FALSE ,mRegisterCallBacks size: %s", callbacks.size()));
        // The timer is stopped so a later timeout cannot fail callbacks after success.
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
