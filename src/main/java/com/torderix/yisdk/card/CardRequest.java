/*
 * Builds and queues the SDK's card-related HTTP requests and turns their outcomes into callbacks.
 * verifyUser checks its inputs and calls postUserRequest, which encrypts the phone number, builds
 * the JSON body and query parameters, and adds a NetRequest to the shared RequestManager queue.
 * The reply comes back through reportResult or reportException, which turn it into an onSuccess or
 * onError call. queryCardInfo and queryCardOrder build and queue requests the same way but without
 * encryption, and they pass their typed listeners straight to the request. Each request builder
 * checks connectivity first and, when offline, reports a NoNetworkError instead of queuing.
 */
package com.torderix.yisdk.card;

import android.content.Context;

import com.torderix.sdk.core.callback.ResultCallback;
import com.torderix.sdk.core.common.RequestParamsHelper;
import com.torderix.sdk.core.common.SdkConfig;
import com.torderix.sdk.core.common.tools.KeyUtils;
import com.torderix.go.go.api.go.NetworkUtil;
import com.torderix.sdk.core.config.AppConfig;
import com.torderix.sdk.core.data.ErrorCode;
import com.torderix.sdk.core.entity.UserResult;
import com.torderix.sdk.core.manager.SdkManager;
import com.torderix.sdk.core.net.NetError;
import com.torderix.sdk.core.net.NetRequest;
import com.torderix.sdk.core.net.NetResponse;
import com.torderix.sdk.core.net.NoNetworkError;
import com.torderix.sdk.core.request.ApiError;
import com.torderix.sdk.core.request.RequestFactory;
import com.torderix.sdk.core.request.RequestManager;
import com.torderix.util.CallbackUtils;
import com.torderix.sdk.core.util.EncryptUtils;
import com.torderix.sdk.core.util.KeyCipher;
import com.torderix.yisdk.business.bean.response.CardResult;
import com.torderix.yisdk.business.bean.response.TripResult;

import java.util.HashMap;
import java.util.Map;

public class CardRequest {

    /**
     * The request builders call getApplicationContext() on this value to obtain the queue, so it
     * has to be non-null by the time any request is sent.
     */
    private static Context getContext() {
        return SdkManager.getContext();
    }

    /**
     * A null reply becomes ErrorCode.SERVER_EXCEPTION. A reply that is not successful, or that has
     * no data, reports the server's own code and message. Only a successful reply with data
     * reaches onSuccess, and it carries the nested result value rather than the whole response.
     */
    private static void reportResult(ResultCallback callback, UserResult response) {
        if (CallbackUtils.isNull(response)) {
            ErrorCode errorCode = ErrorCode.SERVER_EXCEPTION;
            callback.onError(errorCode.getCode(), errorCode.getMessage());
        } else if (!response.isSuccess()){
            callback.onError(response.getCode(), response.getMessage());
        } else if (CallbackUtils.isNull(response.getData())) {
            callback.onError(response.getCode(), response.getMessage());
        } else {
            callback.onSuccess(response.getData().getResult());
        }
    }

    /**
     * Only an ApiError supplies its own code and message. A null error or any other NetError is
     * reported as SERVER_EXCEPTION, so those failures cannot be told apart by code.
     */
    private static void reportException(ResultCallback callback, NetError error) {
        if (CallbackUtils.isNull(error)
                || !(error instanceof ApiError)) {
            ErrorCode errorCode = ErrorCode.SERVER_EXCEPTION;
            callback.onError(errorCode.getCode(), errorCode.getMessage());
        } else {
            ApiError requestException = (ApiError) error;
            callback.onError(requestException.getErrorCode(), requestException.getErrorMessage());
        }
    }

    public static void verifyUser(String userId, String mobilePhone, final ResultCallback callback) {
        // When the pair is rejected, nothing is queued, and PARAMETER_ERROR reaches the callback
        // only if a callback was given.
        if (!CallbackUtils.areNotEmpty(new String[]{userId, mobilePhone})) {
            if (CallbackUtils.isNotNull(callback)) {
                callback.onError(ErrorCode.PARAMETER_ERROR.getCode(), ErrorCode.PARAMETER_ERROR.getMessage());
            }
            return;
        }

        postUserRequest(userId, mobilePhone, new NetResponse.Listener<UserResult>() {
            @Override
            public void onResponse(UserResult response) {
                reportResult(callback, response);
            }
        }, new NetResponse.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                reportException(callback, error);
            }
        });
    }

    private static void postUserRequest(String userId, String mobilePhone, NetResponse.Listener<UserResult> listener, NetResponse.ErrorListener errorListener) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // 加密手机号
            String vec = KeyUtils.generateKey();
            // A fresh key is generated on each call and encrypts the phone number; the next step
            // wraps that key with the app's public key. Only the wrapped key cpw, never vec, goes
            // into the request parameters.
            String encryptedPhone = EncryptUtils.encrypt(mobilePhone, vec);
            String cpw = KeyCipher.encryptKey(vec, AppConfig.getPublicKey());
            // 请求
            String url = ApiUrls.USER_VERIFY;
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("mobile_phone", encryptedPhone);
            // The same JSON string is used twice: once as input for the encrypted query parameters
            // and once as the body passed to RequestFactory.create.
            String jsonStringByMap = RequestParamsHelper.toJson(params);
            Map<String, String> queryStringParams = RequestParamsHelper.buildEncryptedParams(jsonStringByMap, cpw);
            // These keys are added to the map after it is built from the JSON, so they are not
            // part of the JSON that buildEncryptedParams receives.
            queryStringParams.put("appId", AppConfig.getAppId());
            queryStringParams.put("accessAppId", SdkConfig.getInstance().getOptions().getAccessAppId());
            queryStringParams.put("userId", userId);
            // Unlike the two card queries, this request passes userId as the last factory argument
            // instead of null.
            NetRequest request = RequestFactory.create(url,
                    UserResult.class, queryStringParams, jsonStringByMap,
                    listener, errorListener, false, userId);
            RequestManager.getInstance().getRequestQueue(getContext().getApplicationContext()).add(request);
        } else {
            if (errorListener != null) {
                // Offline, the error is delivered synchronously on the caller's thread, and with a
                // null errorListener the failure goes nowhere.
                errorListener.onErrorResponse(new NoNetworkError());
            }
        }
    }

    /**
     * The body carries user_id, user_type, service_id and card_id, while cityId appears only in
     * the query string. The listener gets the raw CardResult, so checking for success is left to
     * the caller.
     */
    public static void queryCardInfo(String userId, String cardId, String cityId, NetResponse.Listener<CardResult> listener, NetResponse.ErrorListener errorListener) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // 请求
            String url = ApiUrls.CARD_INFO;
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("user_type", String.valueOf(1));
            params.put("service_id", "01");
            params.put("card_id", cardId);
            String jsonStringByMap = RequestParamsHelper.toJson(params);
            // The plain buildParams is used here, so this request needs neither a generated key
            // nor the public key.
            Map<String, String> queryStringParams = RequestParamsHelper.buildParams(jsonStringByMap);
            queryStringParams.put("appId", AppConfig.getAppId());
            queryStringParams.put("accessAppId", SdkConfig.getInstance().getOptions().getAccessAppId());
            queryStringParams.put("userId", userId);
            queryStringParams.put("cardId", cardId);
            queryStringParams.put("cityId", cityId);
            NetRequest request = RequestFactory.create(url,
                    CardResult.class,
                    queryStringParams,
                    jsonStringByMap, listener, errorListener,
                    false, null);
            RequestManager.getInstance().getRequestQueue(getContext().getApplicationContext()).add(request);
        } else {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoNetworkError());
            }
        }
    }

    /**
     * Matches queryCardInfo except for the CARD_ORDER URL and the TripResult type, so any change
     * to the shared parameter set has to be made in both methods.
     */
    public static void queryCardOrder(String userId, String cardId, String cityId, NetResponse.Listener<TripResult> listener, NetResponse.ErrorListener errorListener) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // 请求
            String url = ApiUrls.CARD_ORDER;
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("user_type", String.valueOf(1));
            params.put("service_id", "01");
            params.put("card_id", cardId);
            String jsonStringByMap = RequestParamsHelper.toJson(params);
            Map<String, String> queryStringParams = RequestParamsHelper.buildParams(jsonStringByMap);
            queryStringParams.put("appId", AppConfig.getAppId());
            queryStringParams.put("accessAppId", SdkConfig.getInstance().getOptions().getAccessAppId());
            queryStringParams.put("userId", userId);
            queryStringParams.put("cardId", cardId);
            queryStringParams.put("cityId", cityId);
            NetRequest request = RequestFactory.create(url,
                    TripResult.class,
                    queryStringParams,
                    jsonStringByMap, listener, errorListener,
                    false, null);
            RequestManager.getInstance().getRequestQueue(getContext().getApplicationContext()).add(request);
        } else {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoNetworkError());
            }
        }
    }

}
