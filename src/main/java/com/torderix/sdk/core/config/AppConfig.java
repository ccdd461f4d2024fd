/*
 * Holds the app's id, API key and public key in volatile statics that set writes together, and
 * builds a new AccountInfo for each request from them plus the user, city and scope. post sends a
 * signed JSON POST for such an account through the shared Volley request queue and routes each
 * outcome to either onSuccess or onError. set must run before account or post, or the accounts
 * carry null keys.
 */
package com.torderix.sdk.core.config;

import android.content.Context;

import com.android.volley.Response;
import com.torderix.go.go.SdkContext;
import com.torderix.go.go.api.HeaderBuilder;
import com.torderix.go.go.api.go.NetworkUtil;
import com.torderix.go.go.auth.SessionAuthManager;
import com.torderix.go.go.datastore.ErrorCode;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.BaseResponse;
import com.torderix.go.go.network.ApiException;
import com.torderix.go.go.network.ApiRequest;
import com.torderix.go.go.network.RequestManager;
import com.torderix.go.go.ride.ApiPaths;
import com.torderix.go.go.util.JsonUtil;
import com.torderix.sdk.core.common.function.BiCallback;

import java.util.Map;

/**
 * The app this SDK runs for (set by SdkManager.init) and the ride-code server, the setting
 * metro.host.ridecode.
 */
public class AppConfig {
    private static volatile String appId;
    private static volatile String apiKey;
    private static volatile String publicKey;

    public static void set(String appId, String apiKey, String publicKey) {
        AppConfig.appId = appId;
        AppConfig.apiKey = apiKey;
        AppConfig.publicKey = publicKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    /** The account of a user's card (service scope) in a city with this app. */
    public static AccountInfo account(String userId, String cityId, String serviceScope) {
        // A new account per call, so a caller may change it without affecting others.
        AccountInfo account = new AccountInfo();
        account.setAppId(appId);
        account.setApiKey(apiKey);
        account.setPublicKey(publicKey);
        // The URL comes from ApiPaths.host at call time, so a host change applies to accounts
        // built afterwards.
        account.setUrl(ApiPaths.host());
        account.setUserId(userId);
        account.setCityId(cityId);
        // Card id and service scope both take the serviceScope argument.
        account.setCardId(serviceScope);
        account.setServiceScope(serviceScope);
        return account;
    }

    /**
     * A signed POST within the account's session. A reply that is not a success, or no reply,
     * reaches onError as code and message; a session code there clears the session first.
     */
    public static <T extends BaseResponse> void post(AccountInfo account, String path, Map<String, String> params,
                                                     Class<T> type, Response.Listener<T> onSuccess,
                                                     BiCallback<String, String> onError) {
        Context context = SdkContext.getInstance().getContext();
        // Without a network the request is never queued, and onError gets NET_ERROR synchronously
        // on the caller's thread.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onError.accept(ErrorCode.NET_ERROR.getCode(), ErrorCode.NET_ERROR.getMsg());
            return;
        }
        // The same JSON string is both the body sent and the input to the header signature, so the
        // two stay consistent.
        String body = JsonUtil.toJson(params);
        RequestManager.getInstance().getRequestQueue(context).add(ApiRequest.create(account.buildUrl(path), type,
                HeaderBuilder.getInstance().buildHeaders(body, "", account), body, reply -> {
                    if (reply.isSuccess()) {
                        onSuccess.onResponse(reply);
                    } else {
                        SessionAuthManager.handleErrorCode(reply.getCode());
                        onError.accept(reply.getCode(), reply.getMessage());
                    }
                }, error -> {
                    // Failures other than ApiException collapse to the generic NET_ERROR code and
                    // message; unlike a failed reply, this path runs no session check.
                    boolean api = error instanceof ApiException;
                    onError.accept(api ? ((ApiException) error).getCode() : ErrorCode.NET_ERROR.getCode(),
                            api ? ((ApiException) error).getMsg() : ErrorCode.NET_ERROR.getMsg());
                }, true, account));
    }
}
