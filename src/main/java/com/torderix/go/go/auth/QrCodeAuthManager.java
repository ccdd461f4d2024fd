/*
 * Deduplicates QR-code authorization per account key. The first requestQrCodeAuth for a key marks
 * the key as executing, stores a callback queue under it and runs the network request on a
 * 30-thread pool. Later requests with the same key only join that queue. Results are posted as
 * messages to a handler on the main looper, which calls onQrAuthSuccess or onQrAuthFail on the
 * singleton to drain the queue and clear the key. When the saved status still needs authorization,
 * the same request is resubmitted instead and the key stays busy. The plain HashMap and HashSet
 * are only touched inside synchronized methods.
 */
package com.torderix.go.go.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torderix.go.go.SdkManager;
import com.torderix.go.go.callback.QrCodeAuthCallback;
import com.torderix.go.go.config.go.VersionConfig;
import com.torderix.go.go.error.ErrorCode;
import com.torderix.go.go.functions.consumer.Consumer4;
import com.torderix.go.go.ride.RideCodeApi;
import com.android.volley.VolleyError;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.AuthResp;
import com.torderix.go.go.network.ApiException;
import com.torderix.go.go.util.Logger;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.SafeExecutor;
import com.torderix.go.go.util.result.StatusResult;
import com.torderix.go.go.util.tuple.Triple;
import com.torderix.go.go.util.tuple.Tuple4;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能点:<br/>
 * 二维码授权，同一个key的请求排队等待，授权结束后统一回调。
 */

public class QrCodeAuthManager {

    /**
     * Message.what codes for the main-looper handler; the values only need to differ from each
     * other.
     */
    private static final int QR_CODE_AUTH_SUCC = 2;
    private static final int QR_CODE_AUTH_FAIL = 3;

    /**
     * Each submitted task starts one network request; its outcome comes back through the handler
     * rather than on this pool.
     */
    private ExecutorService executor;
    /**
     * Callbacks waiting on the request in flight for each key. An entry exists while its key is in
     * mExecutingKeys; both are added in requestQrCodeAuth and removed together on completion.
     */
    private Map<String, Queue<QrCodeAuthCallback>> mQueuesByKey;
    /**
     * Static, so it reaches the manager only through getInstance(). Every result is therefore
     * handled one at a time on the main thread, and messages whose obj has another type are
     * dropped.
     */
    private static class QrCodeAuthHandler extends Handler {

        public QrCodeAuthHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QR_CODE_AUTH_SUCC:
                    if (msg.obj instanceof Triple) {
                        // Only the outer type is tested, so this unchecked cast relies on obj
                        // being the Triple built by postSuccess.
                        getInstance().onQrAuthSuccess((Triple<AccountInfo, String, String>) msg.obj);
                    }
                    break;
                case QR_CODE_AUTH_FAIL:
                    if (msg.obj instanceof Tuple4) {
                        getInstance().onQrAuthFail((Tuple4<Boolean, String, String, String>) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private QrCodeAuthHandler handler;
    /**
     * Keys with a request in flight or being resubmitted; a key here makes requestQrCodeAuth queue
     * the caller instead of starting another request.
     */
    private Set<String> mExecutingKeys;
    private QrCodeAuthManager() {
        handler = new QrCodeAuthHandler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(30);
        mQueuesByKey = new HashMap<>();
        mExecutingKeys = new HashSet<>();
    }


    public static QrCodeAuthManager getInstance() {
        // The Holder class is initialized on the first call, so the instance is created lazily and
        // exactly once by the JVM's class-initialization rules.
        return Holder.instance;
    }

    /*************************************** public method ******************************************/

    public synchronized void requestQrCodeAuth(AccountInfo accountInfo, String tag, QrCodeAuthCallback callback){
        // Synchronized so the check-then-add on mExecutingKeys is atomic; without it two callers
        // with the same key could both start a request. Callbacks normally run later on the main
        // thread, but for an empty key onFail runs at once on the caller's thread with
        // needSessionAuth false.
        log(String.format("******** requestQrCodeAuth in....  ... <TAG:%s>", tag));
        log(String.format(" QrCodeAuth [[entrance]]  ... <TAG:%s>", tag));
        String key = accountInfo.getKey();

        if (TextUtils.isEmpty(key)){
            log(String.format("QrCodeAuth [[callback]] Failed <TAG:%s>,  value:[needSessionAuth:%s, errorCode:%s] ", tag, "false", "调用接口参数错误"));

            if (!CheckUtil.isNull(callback)) {
                callback.onFail(false, ErrorCode.fromName("QR_AUTH_PARAMETER_IS_EMPTY").getCode(), "调用接口参数错误");
            }
            return;
        }

        // 同一个key, 累计回调。
        if (mExecutingKeys.contains(key)) {
            // A null callback is not queued, so that caller gets no result; the request already
            // running for this key serves the others.
            Queue<QrCodeAuthCallback> callbackQueue = mQueuesByKey.get(key);
            if (!CheckUtil.isNull(callbackQueue) && !CheckUtil.isNull(callback)){
                callbackQueue.add(callback);
            }

            log(String.format("QrCodeAuth... <TAG:%s> _queue[size:%s], param:[key:%s, userId:%s, cityCode:%s ]  just wait", tag, callbackQueue.size(), key, accountInfo.getUserId(), accountInfo.getCityId()));

            return;
        }

        // 新建队列， 执行请求任务
        mExecutingKeys.add(key);
        // onQrAuthSuccess and onQrAuthFail drain this queue while holding this object's lock.
        Queue<QrCodeAuthCallback> queue = new ConcurrentLinkedQueue<>();
        // With a null callback the queue starts empty. The request still runs, and on success the
        // key is released as soon as the empty queue is seen.
        if (!CheckUtil.isNull(callback)) {
            queue.add(callback);
        }

        mQueuesByKey.put(key, queue);
        // Results are handled in synchronized methods, so they wait for this lock and always find
        // the queue already registered.
        submitQrCodeAuth(accountInfo, tag, key);

        log(String.format("******** requestQrCodeAuth out....  ... <TAG:%s>", tag));
    }


    public synchronized void onQrAuthSuccess(Triple<AccountInfo, String/*tag*/, String/*key*/> resultObj){
        // The key, not the AccountInfo, picks the queue. A key that is no longer executing has
        // already been served, so the message is ignored.
        String key = resultObj.third;

        log("******** qrCodeAuth success in....");
        log(String.format("QrCodeAuth [[callback]] Success,  key: %s", key));

        if (!mExecutingKeys.contains(key)) {
            return;
        }

        Queue<QrCodeAuthCallback> callbacks = mQueuesByKey.get(key);
        while (CheckUtil.isNotEmpty(callbacks)) {
            log(String.format("~~~~~ QrCodeAuth Success, before callback onsuccess...  key: %s,  queue[size:%s]  ", key, callbacks.size()));

            // The saved status is read again for every queued callback. Example with three
            // callbacks: if status.first is true each time, all three get onSuccess. If the first
            // read has status.first and status.third both false, nothing is polled, the request is
            // resubmitted and all three stay queued.
            StatusResult<Boolean, String, Boolean, Boolean> status = AuthSaver.getQrAuthStatus(resultObj.first);
            if (status.first) {
                QrCodeAuthCallback pop = callbacks.poll();
                log(String.format("~~~~~ QrCodeAuth Success, before callback onsuccess... dequeue  key: %s,  queue[size:%s]  ", key, callbacks.size()));

                // A callback that calls requestQrCodeAuth for this key from here joins this same
                // queue, because the lock is reentrant and the key is still executing. It is then
                // served by this loop.
                if (!CheckUtil.isNull(pop)) pop.onSuccess();
            } else if (!status.third) {

                log(String.format("~~~~~ QrCodeAuth Success,-----need qrAuth----...  key: %s,  queue[size:%s]  ", key, callbacks.size()));
                // Returning keeps the key executing and its queue in the map, so new requests for
                // this key keep joining while the resubmitted request runs.
                resubmitQrCodeAuth(key, resultObj);

                return;
            } else {
                // status.second is used both as the code passed to the caller and to look up its
                // message.
                callbacks.poll().onFail(false, status.second, ErrorCode.fromCode(status.second).getMsg());
            }
        }

        log(String.format("QrCodeAuth Success,and all callback...  key: %s", key));
        // Cleared only after the queue is empty, so the next request for this key starts a fresh
        // network call.
        mQueuesByKey.remove(key);
        mExecutingKeys.remove(key);

        log("******** qrCodeAuth success out....");
    }

    /**
     * Private, yet callable from QrCodeAuthHandler because a nested class shares access to private
     * members. Every waiting callback gets the same needSessionAuth, code and message.
     */
    private synchronized void onQrAuthFail(Tuple4<Boolean/*needSessionAuth*/,String/*errorCode*/,String/*reason*/,String/*key*/> resultObj){
        log("******** qrCodeAuth fail in....");
        log(String.format("QrCodeAuth [[callback]] Failed,  value:[ needSessionAuth:%s, errorCode:%s, errorMsg: %s, key: %s ] ", resultObj.first, resultObj.second, resultObj.third, resultObj.fourth));

        String key = resultObj.fourth;

        if (mExecutingKeys.contains(key)) {
            mExecutingKeys.remove(key);

            // Both collections are cleared before notifying, so a callback that requests again
            // starts a new request instead of joining this queue.
            Queue<QrCodeAuthCallback> queue = mQueuesByKey.remove(key);

            while (CheckUtil.isNotEmpty(queue)) {
                queue.poll().onFail(resultObj.first, resultObj.second, resultObj.third);
            }

            log("******** qrCodeAuth fail out....");
        }
    }

    /****************************************** private method **************************************/

    /**
     * 请求二维码授权
     */
    private void fetchQrCodeAuth(AccountInfo accountInfo, Runnable successCallback, Consumer4<Boolean/*needSessionAuth*/, String/*errorCode*/,String/*reason*/, String/*key*/> failCallback){
        // Start time and version are captured before the call and handed to AuthSaver together
        // with the response data.
        long startTimeStamp = System.currentTimeMillis();
        String version = VersionConfig.getVersion();
        String key = accountInfo.getKey();

        // The response lambda ends in successCallback or failCallback; the error lambda ends in
        // failCallback.
        RideCodeApi.requestQrCodeAuth(accountInfo, version,
                response -> handleAuthResult(failCallback, key, accountInfo, startTimeStamp, version, successCallback, response),
                err -> onAuthThrowable(key, accountInfo, failCallback, err));

    }

    /**
     * A null response and an unsuccessful one both fail with needSessionAuth false; only a
     * successful response goes on to saving.
     */
    private static void handleAuthResult(Consumer4<Boolean, String, String, String> failCallback, String key, AccountInfo accountInfo, long startTimeStamp, String version, Runnable successCallback, AuthResp response) {
        if (CheckUtil.isNull(response)) {
            ErrorCode desc = ErrorCode.fromName("PLATFORM_RESPONSE_QRCODEAUTH_RESULT_ISNULL");

            failCallback.accept(false, desc.getCode(), desc.getMsg(), key);
            return;
        }

        if (response.isSuccess()) {
            saveAuthResult(accountInfo, startTimeStamp, version, response, successCallback, failCallback, key);
        } else {
            notifyFailure(failCallback, response, key);
        }
    }

    private static void saveAuthResult(AccountInfo accountInfo, long startTimeStamp, String version, AuthResp response, Runnable successCallback, Consumer4<Boolean, String, String, String> failCallback, String key) {
        // A successful response still fails the whole queue if saving returns false. Success is
        // posted only after saving, so onQrAuthSuccess can read the stored status.
        boolean check = AuthSaver.saveQrCodeAuth(accountInfo, startTimeStamp, version, response.getAuthData());

        if (check) {

            if (successCallback != null) successCallback.run();
        } else {
            if (failCallback != null) {
                ErrorCode desc = ErrorCode.fromName("QR_AUTH_CHECK_OR_SAVE_RESULT_FAIL");
                failCallback.accept(false, desc.getCode(), desc.getMsg(), key);
            }
        }
    }

    private static void notifyFailure(Consumer4<Boolean, String, String, String> failCallback, AuthResp response, String key) {
        // Passes the server's own code and message through to every waiting callback.
        if (failCallback != null) failCallback.accept(false, response.getCode(), response.getMsg(), key);
    }

    private void submitQrCodeAuth(AccountInfo accountInfo, String tag, String key){
        // Runs off the calling thread, so requestQrCodeAuth returns without waiting on the
        // network.
        executor.submit(() -> startQrAuth(tag, key, accountInfo));
    }

    private static class Holder {
        private static QrCodeAuthManager instance = new QrCodeAuthManager();
    }

    private static void log(String msg){
        Logger.d("QrCodeAuth: " + msg);
    }

    private void startQrAuth(String tag, String key, AccountInfo accountInfo) {
        // The success result carries tag, key and accountInfo so that resubmitQrCodeAuth can
        // resubmit with the same arguments.
        Runnable successCallback = () -> postSuccess(tag, key, accountInfo);
        // The failure path is wrapped by the same SafeExecutor that runs the request, with
        // SdkManager::onError supplied alongside postFailure.
        Consumer4<Boolean, String, String, String> baseFailCallback = this::postFailure;

        SafeExecutor runner = new SafeExecutor(1);
        Consumer4<Boolean, String, String, String> failCallback = runner.wrap(baseFailCallback, SdkManager::onError);
        runner.prepare(() -> runQrCodeAuth(tag, accountInfo, successCallback, failCallback)).execute();
    }

    private void runQrCodeAuth(String tag, AccountInfo accountInfo, Runnable successCallback, Consumer4<Boolean, String, String, String> failCallback) {
        log(String.format("==========qrCodeAuth do...========>>>>> <TAG:%s>", tag));

        //二维码授权
        fetchQrCodeAuth(accountInfo, successCallback, failCallback);
    }


    private static void notifyVolleyFailure(Consumer4<Boolean, String, String, String> failCallback, ApiException error, String key) {
        if (failCallback != null) failCallback.accept(false, error.getCode(), error.getMsg(), key);
    }

    private static void onAuthThrowable(String key, AccountInfo accountInfo,
                                        Consumer4<Boolean, String, String, String> failCallback, VolleyError volleyError) {

        // Logs the account's userId and cityId so a failure can be matched to its request.
        log(String.format("----- qrCodeAuthForVolley throwable back.  key:[%s]  param: [userId:%s, cityId:%s] error: %s", key, accountInfo.getUserId(), accountInfo.getCityId(), volleyError.toString()));

        // ApiException carries its own code and message; any other Volley error maps to the
        // generic QR_AUTH_THROWABLE_ERROR code.
        if (volleyError instanceof ApiException) {
            ApiException error = (ApiException) volleyError;

            notifyVolleyFailure(failCallback, error, key);
        } else {
            ErrorCode desc = ErrorCode.fromName("QR_AUTH_THROWABLE_ERROR");
            if (failCallback != null) failCallback.accept(false, desc.getCode(), desc.getMsg(), key);
        }
    }

    private void resubmitQrCodeAuth(String key, Triple<AccountInfo, String/*tag*/, String/*key*/> resultObj) {
        log(String.format("QrCodeAuth Success,--> doQrCodeAuth for backs...  key: %s", key));

        // resultObj.second is the tag and resultObj.third the key, so this repeats the original
        // submission. The key must still be executing, which the caller ensures by returning
        // without clearing it.
        submitQrCodeAuth(resultObj.first, resultObj.second, resultObj.third);
    }

    private void postFailure(Boolean needSessionAuth, String errorCode, String errorMsg, String key) {
        Message message = handler.obtainMessage();
        message.what = QR_CODE_AUTH_FAIL;
        message.obj = new Tuple4<>(needSessionAuth, errorCode, errorMsg, key);

        // handleErrorCode returns before the message is sent, so it runs before any queued
        // callback sees the failure.
        SessionAuthManager.handleErrorCode(errorCode);

        handler.sendMessage(message);
    }

    private void postSuccess(String tag, String key, AccountInfo accountInfo) {
        log(String.format("~~~~~ doQrCodeAuth. success back . <TAG:%s> key:[%s]  param: [userId:%s, cityId:%s, serviceScope:%s]",
                tag, key, accountInfo.getUserId(), accountInfo.getCityId(), accountInfo.getServiceScope()));

        Message message = handler.obtainMessage();
        message.what = QR_CODE_AUTH_SUCC;
        // AccountInfo travels with the message because onQrAuthSuccess needs it both to read the
        // saved status and to resubmit.
        message.obj = new Triple<>(accountInfo, tag, key);

        handler.sendMessage(message);
    }


}
