/*
 * Runs a caller's action only after a chain of checks passes. checkPreRequirements first makes
 * sure the user's session is authorized. Then a pre stage queries card information and a trip
 * stage queries card orders through CardRequest, and each stage skips its network call while its
 * expiry time in ValidityCache is still ahead of now. A successful reply stores now plus the
 * returned duration as that stage's expiry, so later calls inside that window go straight on. Any
 * failure stops the chain and goes to the caller's ResultConsumer as a code and message, and the
 * static messages table supplies the text for network-level errors.
 */
package com.torderix.yisdk.validate;

import android.support.annotation.NonNull;

import com.torderix.sdk.core.callback.AuthCallback;
import com.torderix.sdk.core.config.ValidityCache;
import com.torderix.sdk.core.function.consumer.ResultConsumer;
import com.torderix.sdk.core.manager.AuthChecker;
import com.torderix.sdk.core.manager.AuthManager;
import com.torderix.sdk.core.net.NetError;
import com.torderix.sdk.core.request.ApiError;
import com.torderix.util.CallbackUtils;
import com.torderix.util.Logger;
import com.torderix.yisdk.business.bean.response.CardResult;
import com.torderix.yisdk.business.bean.response.TripResult;
import com.torderix.yisdk.card.CardRequest;

import java.util.HashMap;
import java.util.Map;

public class TripValidator {

    /**
     * Declared above the static block so that, under Java's textual initialization order, the map
     * exists before initMessages fills it.
     */
    private static final Map<String, String> messages = new HashMap<>();

    static {
        initMessages();
    }

    /**
     * The keys are the codes that checkTripValidate and checkPreValidate look up. 9999 is the
     * fallback used when there is no ApiError or the response is null.
     */
    private static void initMessages() {
        messages.put("1101", "哎呀，路上有点堵");
        messages.put("0100", "您还不是会员，现在去注册吧");
        messages.put("1103", "您的未支付行程超限，无法继续乘车，请尽快完成支付。");
        messages.put("0131", "用户id为空");
        messages.put("1110", "先享后付乘车服务需绑定一张有效银行卡作为扣款账户，您还未绑定任何银行卡，现在去绑定吧！");
        messages.put("1111", "现金账户余额不足请码失败");
        messages.put("1112", "没有可用乘车券，无法使用二维码乘车，现在去购买吧！");
        messages.put("1113", "您有信息不全的行程，请至我的行程进行补登处理");
        messages.put("1121", "获取可用支付方式异常");
        messages.put("1113", "您有信息不全的行程");

        messages.put("9999", "系统异常");
    }


    /**
     * Handles network failures of the order query only. The message text comes from this table
     * rather than from the ApiError, so a code with no entry is passed on with a null message.
     */
    private static void checkTripValidate(ResultConsumer consumer,
                                          NetError error) {
        Logger.i("[[checkTripValidate]] " + error);

        if (CallbackUtils.isNull(error)
                || !(error instanceof ApiError)) {
            consumer.accept("9999", messages.get("9999"));
        } else {
            ApiError requestException = (ApiError) error;
            consumer.accept(requestException.getErrorCode(), messages.get(requestException.getErrorCode()));
        }

    }

    /**
     * On success, the pre-stage expiry becomes now plus the returned duration, which is treated as
     * milliseconds because it is added to currentTimeMillis. For example, a duration of 3,600,000
     * at time 1,000,000 stores 4,600,000. The runnable, here the trip-stage task, runs only after
     * the expiry is stored.
     */
    private static void handleCardResult(ResultConsumer consumer,
                                  Runnable runnable,
                                  CardResult response) {
        if (CallbackUtils.isNull(response)) {
            consumer.accept("9999", messages.get("9999"));
        } else if (!response.isSuccess()) {
            consumer.accept(response.getCode(), response.getMessage());
        } else if (CallbackUtils.isNull(response.getData())) {
            consumer.accept(response.getCode(), response.getMessage());
        } else {
            ValidityCache.setPreExpireTime(System.currentTimeMillis() + response.getData().getDuration());
            runnable.run();
        }
    }


    /**
     * Same branching as handleCardResult, but it writes the trip-stage expiry, and its runnable is
     * the caller's final action. Failed replies pass on the server's own code and message, unlike
     * network errors, which use the table.
     */
    private static void handleTripResult(ResultConsumer consumer,
                                  Runnable runnable,
                                  TripResult response) {
        if (CallbackUtils.isNull(response)) {
            consumer.accept("9999", messages.get("9999"));
        } else if (!response.isSuccess()) {
            consumer.accept(response.getCode(), response.getMessage());
        } else if (CallbackUtils.isNull(response.getData()) ) {
            consumer.accept(response.getCode(), response.getMessage());
        } else {
            ValidityCache.setTripExpireTime(System.currentTimeMillis() + response.getData().getDuration());
            runnable.run();
        }
    }

    private static void dispatchResult(ResultConsumer consumer, String code, String message) {
        consumer.accept(code, message);
    }

    private static void runAction(Runnable runnable) {
        runnable.run();

    }

    private static final void logPreHandler(String s) {
        Logger.i("{PreHandler}  " + s);
    }

    /**
     * When AuthChecker.isSessionAuthorized(userId) holds true, runnable runs at once. Otherwise
     * the user is authorized first, and runnable runs only on onSuccess. An authorization failure
     * goes to consumer.
     */
    private static void preHandle(@NonNull final String userId,
                                  @NonNull final Runnable runnable,
                                  @NonNull final ResultConsumer<String, String> consumer) {
        // 判断是否已登录，未登录时先授权
        if (AuthChecker.isSessionAuthorized(userId)) {

            runnable.run();

        } else {

            // The chain continues only from these callbacks. onSuccess starts the pre-stage entry
            // supplied by checkPreRequirements, and onFail ends the chain.
            AuthManager.getInstance().authorize(userId, "", null, new AuthCallback() {
                @Override
                public void onSuccess() {
                    runnable.run();
                }

                @Override
                public void onFail(String code, String message) {
                    consumer.accept(code, message);
                }
            }, "PreHandlerFail");

        }
    }

    /**
     * Control runs through preHandle, checkPreEntry and checkPreCache. From there it goes either
     * straight to checkTripEntry or through checkCardValidity first, then on to checkTripCache and
     * finally runnable. Each stage receives the next one as a Runnable, so a failing stage simply
     * never calls it.
     */
    public static void checkPreRequirements(
                                            String userId,
                                            String cardId,
                                            String cityId,
                                            final Runnable runnable,
                                            final ResultConsumer<String, String> consumer) {

        logPreHandler("");
        logPreHandler("");
        logPreHandler("");
        logPreHandler("PreHandler check start ...          ");

        preHandle(
                userId,
                () -> checkPreEntry(userId, cardId, cityId, runnable, consumer),
                (code, message) -> dispatchTripCode(consumer, code, message)
        );



    }

    /**
     * Counterpart of checkTripValidate for the card-information query: it does the same table
     * lookup and gives the same null message for codes with no entry.
     */
    private static void checkPreValidate(ResultConsumer consumer,
                                          NetError error) {
        Logger.i("[[checkPreValidate]] " + error);

        if (CallbackUtils.isNull(error)
                || !(error instanceof ApiError)) {
            consumer.accept("9999", messages.get("9999"));
        } else {
            ApiError requestException = (ApiError) error;
            consumer.accept(requestException.getErrorCode(), messages.get(requestException.getErrorCode()));
        }

    }

    private static void dispatchPreResult(ResultConsumer consumer, String code, String message) {
        consumer.accept(code, message);
    }

    private static void checkCardValidity(String userId,
                                          String cardId,
                                          String cityId,
                                   final Runnable runnable,
                                   final ResultConsumer<String, String> consumer) {

        // The runnable here is the trip-stage task, so the order query is sent only after a
        // successful card-information reply.
        CardRequest.queryCardInfo(
                userId,
                cardId,
                cityId,
                response -> handleCardResult(consumer, runnable, response),
                error -> checkPreValidate(consumer, error)
        );

    }


    private static void checkTripRequirements(String userId,
                                              String cardId,
                                              String cityId,
                                       final Runnable runnable,
                                       final ResultConsumer<String, String> consumer) {

        CardRequest.queryCardOrder(
                userId,
                cardId,
                cityId,
                response -> handleTripResult(consumer, runnable, response),
                error -> checkTripValidate(consumer, error)
        );
    }


    /**
     * Passes authorization failures from preHandle to the caller unchanged.
     */
    private static void dispatchTripCode(ResultConsumer consumer, String code, String message) {
        consumer.accept(code, message);
    }

    private static void checkPreCache(
            String userId,
            String cardId,
            String cityId,
            final Runnable runnable,
            final ResultConsumer<String, String> consumer) {

        // Used on both branches, so a cache hit and a fresh successful check continue in the same
        // way.
        final Runnable tripCheckTask = () -> checkTripEntry(userId, cardId, cityId,
                runnable, consumer);

        final long currentTimeMillis = System.currentTimeMillis();
        // The comparison is strict, so when now equals the stored expiry the cache counts as
        // expired and the card query is sent again. With an expiry of 4,600,000, a call at
        // 2,000,000 skips the query.
        final long cachePreMillisecondDuration = ValidityCache.getPreExpireTime();

        // 预校验缓存未过期时直接进入行程校验
        if (currentTimeMillis < cachePreMillisecondDuration) {

            logPreHandler("Pre   valid!!  currentTimeMillis:           " + currentTimeMillis);
            logPreHandler("Pre   valid!!  cachePreMillisecondDuration: " + cachePreMillisecondDuration);
            // The division runs in long arithmetic before the float cast; 7,200,000 ms remaining
            // logs 2.0.
            logPreHandler("Pre   valid!! 小时:  " + ((float)((cachePreMillisecondDuration - currentTimeMillis) / 1000 / 60 / 60)));
            tripCheckTask.run();

        } else {

            checkCardValidity(
                    userId,
                    cardId,
                    cityId,
                    tripCheckTask,
                    (code, message) -> dispatchPreResult(consumer, code, message)
            );

        }
    }

    private static void checkTripCache(
            String userId,
            String cardId,
            String cityId,
            final Runnable runnable,
            final ResultConsumer<String, String> consumer) {

        // Wraps the caller's action so it serves as the success step both on a cache hit and after
        // handleTripResult stores a new expiry.
        final Runnable successTask = () -> runAction(runnable);

        final long currentTimeMillis = System.currentTimeMillis();
        // Same strict rule as the pre stage, but with a separate expiry, so the two stages can
        // lapse at different times.
        final long cacheTripMillisecondDuration = ValidityCache.getTripExpireTime();

        // 行程校验缓存未过期时直接执行
        if (currentTimeMillis < cacheTripMillisecondDuration) {

            logPreHandler("TripTripTripTripTrip valid!!  currentTimeMillis:            " + currentTimeMillis);
            logPreHandler("TripTripTripTripTrip valid!!  cacheTripMillisecondDuration: " + cacheTripMillisecondDuration);
            logPreHandler("TripTripTripTripTrip valid!! 分钟:  " + ((float)((cacheTripMillisecondDuration - currentTimeMillis) / 1000 / 60)));
            successTask.run();

        } else {

            checkTripRequirements(
                    userId,
                    cardId,
                    cityId,
                    successTask,
                    (code, message) -> dispatchResult(consumer, code, message)
            );

        }

    }

    /**
     * The trip stage is reached only through here, from checkPreCache's trip task.
     */
    private static void checkTripEntry(
            String userId,
            String cardId,
            String cityId,
            final Runnable runnable,
            final ResultConsumer consumer) {


        checkTripCache(
                userId,
                cardId,
                cityId,
                runnable,
                consumer);

    }

    /**
     * Called only from the lambda that checkPreRequirements hands to preHandle.
     */
    private static void checkPreEntry(
            String userId,
            String cardId,
            String cityId,
            final Runnable runnable,
            final ResultConsumer consumer) {

        checkPreCache(
                userId,
                cardId,
                cityId,
                runnable,
                consumer
        );

    }

}
