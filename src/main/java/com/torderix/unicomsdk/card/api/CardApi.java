/*
 * Sends two card checks, pre-check and trip check, by adding requests to a request queue reached
 * through the SDK's application context. Both methods take the same path. They report failure at
 * once through the error listener when there is no network or no session. Otherwise they build a
 * JSON body from the account's user and card ids, pass it to HeaderBuilder for a header map, and
 * add routing fields to that map. They then queue a request whose reply is parsed into the typed
 * response class. Only the endpoint path and the response type differ.
 */
package com.torderix.unicomsdk.card.api;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torderix.go.go.SdkContext;
import com.torderix.go.go.api.HeaderBuilder;
import com.torderix.go.go.api.go.NetworkUtil;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.JsonUtil;
import com.torderix.go.go.network.ApiRequest;
import com.torderix.go.go.network.RequestManager;
import com.torderix.unicomsdk.card.model.PreCheckResponse;
import com.torderix.unicomsdk.card.model.TripCheckResponse;

import java.util.HashMap;
import java.util.Map;

public class CardApi {

    private static Context getAppContext() {
        return SdkContext.getInstance().getContext();
    }

    public static void requestPreCheck(AccountInfo accountInfo,
                                       Response.Listener<PreCheckResponse> responseListener,
                                       Response.ErrorListener errorListener) {

        // With no network the error listener gets a NoConnectionError right away and nothing is
        // queued; if the listener is null, the failure passes silently.
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }

            return;
        }

        boolean cancelRequests = false;
        // A missing account or session is also reported as NoConnectionError, so callers cannot
        // tell it apart from lost connectivity; the session must exist because its access app id
        // is read below.
        if (CheckUtil.isEmpty(accountInfo) || CheckUtil.isEmpty(accountInfo.getSession())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }

            return;
        }

        String serviceId = "01";
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("user_id", accountInfo.getUserId());
        bodyParams.put("user_type", String.valueOf(1));
        bodyParams.put("service_id", serviceId);
        bodyParams.put("card_id", accountInfo.getCardId());
        // user_type 1 and service_id "01" are fixed; the same payload string goes both to the
        // header builder and into the request as its body.
        String payload = JsonUtil.toJson(bodyParams);
        Map<String, String> header = HeaderBuilder.getInstance().buildHeaders(payload, "", accountInfo);
        // param is the same map object as header, so the routing fields below are put into the
        // header map itself; cityId is always sent as an empty string.
        Map<String, String> param = header;
        param.put("appId", accountInfo.getAppId());
        param.put("accessAppId", accountInfo.getSession().getAccessAppId());
        param.put("userId", accountInfo.getUserId());
        param.put("cardId", accountInfo.getCardId());
        param.put("cityId", "");

        // The caller's listeners are handed to the request unchanged, so the parsed
        // PreCheckResponse or the error reaches them directly.
        Request<PreCheckResponse> request = ApiRequest.create(
                accountInfo.buildUrl(UrlType.PRE_CHECK.path),
                PreCheckResponse.class,
                param,
                payload,
                responseListener,
                errorListener, cancelRequests, null);
        // Volley runs queued requests asynchronously, so this returns before any listener is
        // called.
        RequestManager.getInstance().getRequestQueue(getAppContext()).add(request);
    }

    /**
     * Follows the same checks and body as requestPreCheck, but targets the TRIP_CHECK path and
     * parses a TripCheckResponse.
     */
    public static void requestTripCheck(AccountInfo accountInfo,
                                       Response.Listener<TripCheckResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }

            return;
        }

        // Like the pre-check, no request is made without a session: its id is a parameter.
        if (CheckUtil.isEmpty(accountInfo) || CheckUtil.isEmpty(accountInfo.getSession())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }

            return;
        }

        // The URL is built only after both early returns, so a failed check never calls buildUrl;
        // the body and routing fields below match the pre-check exactly.
        String url = accountInfo.buildUrl(UrlType.TRIP_CHECK.path);
        boolean cancelRequests = false;

        String serviceId = "01";
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("user_id", accountInfo.getUserId());
        bodyParams.put("user_type", String.valueOf(1));
        bodyParams.put("service_id", serviceId);
        bodyParams.put("card_id", accountInfo.getCardId());
        String payload = JsonUtil.toJson(bodyParams);
        Map<String, String> header = HeaderBuilder.getInstance().buildHeaders(payload, "", accountInfo);

        Map<String, String> param = header;

        param.put("appId", accountInfo.getAppId());
        param.put("accessAppId", accountInfo.getSession().getAccessAppId());
        param.put("userId", accountInfo.getUserId());
        param.put("cardId", accountInfo.getCardId());
        param.put("cityId", "");

        Request<TripCheckResponse> request = ApiRequest.create(url,
                TripCheckResponse.class,
                param,
                payload,
                responseListener,
                errorListener, cancelRequests, null);
        RequestManager.getInstance().getRequestQueue(getAppContext()).add(request);
    }
}
