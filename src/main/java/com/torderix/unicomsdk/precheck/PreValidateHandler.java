/*
 * Runs the checks that must pass before a QR code is requested, as a chain of asynchronous
 * callbacks. validate first makes sure of session auth, then runs the pre-check stage, then the
 * trip-check stage, and finally the caller's task. Each check stage is skipped while a per-user
 * expiry time stored by DataHelper is still in the future. Otherwise the stage calls CardApi, and
 * on a full success it stores now plus the returned duration as the new expiry before moving on. A
 * failure at any point calls failedCallback with a code and message, and the later stages do not
 * run.
 */
package com.torderix.unicomsdk.precheck;

import android.support.annotation.NonNull;

import com.torderix.go.go.auth.SessionAuthManager;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.go.go.auth.AuthSaver;
import com.torderix.go.go.chain.Functions;
import com.torderix.go.go.datastore.DataHelper;
import com.android.volley.VolleyError;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.network.ApiException;
import com.torderix.go.go.util.SdkUtils;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.unicomsdk.card.api.CardApi;
import com.torderix.unicomsdk.card.model.PreCheckResponse;
import com.torderix.unicomsdk.card.model.TripCheckResponse;

import java.util.HashMap;
import java.util.Map;

public class PreValidateHandler {

    /**
     * Maps error codes to display messages. It is used for empty replies (code "9999") and for
     * codes carried by an ApiException. A code missing from the map yields a null message.
     */
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        initMessages();
    }

    private static void initMessages() {
        MESSAGES.put("1101", "哎呀，路上有点堵");
        MESSAGES.put("0100", "您还不是会员，现在去注册吧");
        MESSAGES.put("1103", "您的未支付行程超限，无法继续乘车，请尽快完成支付。");
        MESSAGES.put("0131", "用户id为空");
        MESSAGES.put("1110", "先享后付乘车服务需绑定一张有效银行卡作为扣款账户，您还未绑定任何银行卡，现在去绑定吧！");
        MESSAGES.put("1111", "现金账户余额不足请码失败");
        MESSAGES.put("1112", "没有可用乘车券，无法使用二维码乘车，现在去购买吧！");
        MESSAGES.put("1113", "您有信息不全的行程，请至我的行程进行补登处理");
        MESSAGES.put("1121", "获取可用支付方式异常");
        MESSAGES.put("1113", "您有信息不全的行程");
        MESSAGES.put("9999", "系统异常");
    }

    /**
     * 入口
     */
    public static void validate(AccountInfo accountInfo,
                                Runnable task,
                                Functions.BiConsumer<String, String> failedCallback) {
        // The three empty log lines set each run apart in the log before the start marker.
        logPreHandler(accountInfo, "");
        logPreHandler(accountInfo, "");
        logPreHandler(accountInfo, "");
        logPreHandler(accountInfo, "PreHandler check start ...          ");

        // 先校验授权状态
        checkOrRequestAuth(accountInfo, () -> {
            // 校验预检是否在有效期
            checkPreCacheEntry(accountInfo, task, failedCallback);
        }, failedCallback);
    }

    private static final void logPreHandler(AccountInfo accountInfo, String message) {
        SdkUtils.log(accountInfo, "{PreHandler}  " + message);
    }

    private static void checkPreDuration(AccountInfo accountInfo, Runnable task, Functions.BiConsumer<String, String> failedCallback) {
        // A parsed response goes to handlePreCheckResponse. A VolleyError is turned into a code
        // and message by handlePreValidateError.
        CardApi.requestPreCheck(accountInfo,
                response -> handlePreCheckResponse(failedCallback, accountInfo, task, response),
                error -> {// Error Callback
                    handlePreValidateError(failedCallback, error);
                });
    }

    private static void handlePreCheckResponse(Functions.BiConsumer failedCallback, AccountInfo accountInfo, Runnable task, PreCheckResponse preCheckResponse) {
        // The branches are checked in order: a null reply gives "9999", and an unsuccessful reply
        // passes the server's code and message on. A successful reply with no result also fails
        // with the server's code and message. Only a full success stores an expiry and continues.
        if (CheckUtil.isEmpty(preCheckResponse)) {
            failedCallback.accept("9999", MESSAGES.get("9999"));
        } else if (!preCheckResponse.isSuccess()) { // 预检失败
            failedCallback.accept(preCheckResponse.getCode(), preCheckResponse.getMessage());
        } else if (CheckUtil.isEmpty(preCheckResponse.getResult())) {
            failedCallback.accept(preCheckResponse.getCode(), preCheckResponse.getMessage());
        } else {
            long curMill = System.currentTimeMillis();
            // The duration is added to the current time in milliseconds. For example, now =
            // 1,000,000 and duration = 3,600,000 give an expiry of 4,600,000, and checkPreCache
            // skips the request until the clock passes that.
            long cacheMillisDuration = curMill + preCheckResponse.getResult().getDuration();
            DataHelper.savePrevalidateDuration(accountInfo.getUserId(), cacheMillisDuration);
            // The expiry is saved before task runs, so a later validate skips the pre-check even
            // if this run's trip-check then fails.
            task.run();
        }
    }

    private static void checkTripDuration(AccountInfo accountInfo, Runnable task, Functions.BiConsumer<String, String> failedCallback) {
        CardApi.requestTripCheck(accountInfo,
                response -> handleTripCheckResponse(failedCallback, accountInfo, task, response),
                error -> handleTripValidateError(accountInfo, failedCallback, error));
    }

    private static void handleTripCheckResponse(Functions.BiConsumer failedCallback, AccountInfo accountInfo, Runnable task, TripCheckResponse tripCheckResponse) {
        // Same order of branches as the pre-check handler, but the trip expiry is stored instead.
        if (CheckUtil.isEmpty(tripCheckResponse)) {
            failedCallback.accept("9999", MESSAGES.get("9999"));
        } else if (!tripCheckResponse.isSuccess()) { // 行程校验失败
            failedCallback.accept(tripCheckResponse.getCode(), tripCheckResponse.getMessage());
        } else if (CheckUtil.isEmpty(tripCheckResponse.getResult())) {
            failedCallback.accept(tripCheckResponse.getCode(), tripCheckResponse.getMessage());
        } else {
            long curMill = System.currentTimeMillis();
            // For example, a duration of 600,000 added at now = 2,000,000 stores 2,600,000, which
            // means ten minutes without a new trip-check request.
            long cacheTripMillisDuration = curMill + tripCheckResponse.getResult().getDuration();
            DataHelper.saveTripValidateDuration(accountInfo.getUserId(), cacheTripMillisDuration);
            task.run();
        }
    }

    private static void handlePreValidateError(Functions.BiConsumer failedCallback, VolleyError error) {
        SdkUtils.debug("[[checkPreValidate]] " + error);
        // Only an ApiException's code is used, and its message is looked up in MESSAGES rather
        // than taken from the server. Any other error, or a null one, becomes "9999".
        if (!CheckUtil.isEmpty(error) && error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            failedCallback.accept(apiException.getCode(), MESSAGES.get(apiException.getCode()));
        } else {
            failedCallback.accept("9999", MESSAGES.get("9999"));
        }
    }

    private static void handleTripValidateError(AccountInfo accountInfo, Functions.BiConsumer failedCallback, VolleyError error) {
        // Maps errors the same way as handlePreValidateError, but logs through SdkUtils.log with
        // the account rather than SdkUtils.debug.
        SdkUtils.log(accountInfo, "[[checkTripValidate]] " + error);
        if (!CheckUtil.isEmpty(error) && error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            failedCallback.accept(apiException.getCode(), MESSAGES.get(apiException.getCode()));
        } else {
            failedCallback.accept("9999", MESSAGES.get("9999"));
        }
    }

    private static void checkOrRequestAuth(@NonNull AccountInfo accountInfo, @NonNull Runnable task, @NonNull Functions.BiConsumer<String, String> failedCallback) {
        // A stored auth state skips the session request. Otherwise SessionAuthManager is asked,
        // and its failure code and message pass through unchanged.
        boolean authed = AuthSaver.checkSdkAuthStatus(accountInfo);
        if (authed) {
            task.run();
        } else {
            SessionAuthManager.getInstance().requestSessionAuth(accountInfo, new SessionAuthCallback() {
                @Override
                public void onSuccess() {
                    task.run();
                }

                @Override
                public void onFail(String code, String message) {
                    failedCallback.accept(code, message);
                }
            }, "PreHandlerFail");
        }
    }

    private static void checkPreCacheEntry(AccountInfo accountInfo, Runnable task, Functions.BiConsumer<String, String> failedCallback) {
        checkPreCache(accountInfo, task, failedCallback);
    }

    private static void checkPreCache(AccountInfo accountInfo, Runnable task, Functions.BiConsumer<String, String> failedCallback) {
        // A cached or a freshly passed pre-check both move on to the trip-check stage.
        final Runnable tripCheckTask = () -> checkTripCacheEntry(accountInfo, task, failedCallback);

        long curMill = System.currentTimeMillis();
        // The expiry is read per user id, so each user keeps an independent pre-check window.
        long cachePreMillisecondDuration = DataHelper.getPrevalidateDuration(accountInfo.getUserId());
        // While the stored pre-check expiry is still in the future, no request is made and control
        // goes to the trip-check stage. Otherwise a fresh pre-check runs, and on success control
        // goes to the trip-check stage too.
        if (curMill < cachePreMillisecondDuration) {
            logPreHandler(accountInfo, "Pre   valid!!  currentTimeMillis:           " + curMill);
            logPreHandler(accountInfo, "Pre   valid!!  cachePreMillisecondDuration: " + cachePreMillisecondDuration);
            logPreHandler(accountInfo, "Pre   valid!! 小时:  " + (float) ((cachePreMillisecondDuration - curMill) / 1000 / 60 / 60));
            tripCheckTask.run();
        } else {
            // The failure goes through acceptFallback, which passes the code and message on
            // unchanged.
            checkPreDuration(accountInfo, tripCheckTask, (errorCode, errorMessage) -> acceptFallback(failedCallback, errorCode, errorMessage));
        }
    }

    private static void acceptFallback(Functions.BiConsumer callback, String errorCode, String errorMessage) {
        callback.accept(errorCode, errorMessage);
    }

    private static void checkTripCacheEntry(AccountInfo accountInfo, Runnable task, Functions.BiConsumer<String, String> failedCallback) {
        checkTripCache(accountInfo, task, failedCallback);
    }

    private static void checkTripCache(AccountInfo accountInfo, Runnable task, Functions.BiConsumer<String, String> failedCallback) {
        // This wraps the caller's task, which runs once the trip-check is either still cached or
        // has just passed.
        final Runnable successTask = () -> runTask(task);

        long curMill = System.currentTimeMillis();
        long cacheTripMillisecondDuration = DataHelper.getTripValidateDuration(accountInfo.getUserId());
        // The comparison is strict, so when the current time equals the stored expiry a new
        // trip-check is requested.
        if (curMill < cacheTripMillisecondDuration) {
            logPreHandler(accountInfo, "TripTripTripTripTrip valid!!  currentTimeMillis:            " + curMill);
            logPreHandler(accountInfo, "TripTripTripTripTrip valid!!  cacheTripMillisecondDuration: " + cacheTripMillisecondDuration);
            logPreHandler(accountInfo, "TripTripTripTripTrip valid!! 分钟:  " + (float) ((cacheTripMillisecondDuration - curMill) / 1000 / 60));
            successTask.run();
        } else {
            // The failure goes through acceptResult, which passes the code and message on
            // unchanged.
            checkTripDuration(accountInfo, successTask, (errorCode, errorMessage) -> acceptResult(failedCallback, errorCode, errorMessage));
        }
    }

    private static void runTask(Runnable task) {
        task.run();
    }

    private static void acceptResult(Functions.BiConsumer failedCallback, String errorCode, String message) {
        failedCallback.accept(errorCode, message);
    }
}
