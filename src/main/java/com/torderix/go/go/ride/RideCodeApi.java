/*
 * Sends the SDK's ride-code calls (user info, QR-code authorization, session authorization and the
 * ride QR code) as signed POSTs through ApiRequest. Each public method first checks connectivity
 * and, if offline, hands a NoConnectionError to the error listener. It then builds a body
 * (buildRequestBody, or the given authInfo for session auth) and headers from HeaderBuilder, and
 * adds the request to RequestManager's queue for the application context. Only requestQrCodeAuth
 * checks the session first; an invalid session reaches the success listener as a response with
 * code "0003" instead of an error. Every reply is signature-checked against the same AccountInfo.
 */
package com.torderix.go.go.ride;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.torderix.go.go.SdkContext;
import com.torderix.go.go.api.BaseApi;
import com.torderix.go.go.api.HeaderBuilder;
import com.torderix.go.go.api.go.NetworkUtil;
import com.torderix.go.go.api.go.UrlCoder;
import com.torderix.go.go.common.function.Func;
import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.datastore.DeviceIdentity;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.BaseResponse;
import com.torderix.go.go.model.QrCodeResponse;
import com.torderix.go.go.model.QrCodeAuthResponse;
import com.torderix.go.go.model.SessionAuthResponse;
import com.torderix.go.go.model.UserInfoResponse;
import com.torderix.go.go.network.ApiRequest;
import com.torderix.go.go.network.RequestManager;
import com.torderix.go.go.util.Base64Util;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CryptoUtil;
import com.torderix.go.go.util.DigestUtil;
import com.torderix.go.go.util.JsonUtil;
import com.torderix.go.go.util.SdkUtil;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class RideCodeApi extends BaseApi {

    /**
     * requestQrCodeAuth goes through this function, and it is the only session check in this
     * class.
     */
    private static Func<AccountInfo, Boolean> sessionValid = RideCodeApi::isSessionValid;

    /**
     * A null account or a null session counts as invalid without calling SdkUtil; otherwise
     * SdkUtil.checkSession decides, and its result is cast to Boolean.
     */
    private static Boolean isSessionValid(AccountInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getSession() == null) {
            return false;
        }
        return (Boolean) SdkUtil.checkSession(info).result;
    }

    public static void queryUserInfo(AccountInfo accountInfo,
                                     Response.Listener<UserInfoResponse> listener,
                                     Response.ErrorListener errorListener) {
        // When offline, the failure is reported at once and no request is queued; with a null
        // errorListener the call just returns and nothing is notified.
        if (!NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }
            return;
        }
        String message;
        {
            Map<String, String> params = new HashMap<>();

            params.put("user_id", accountInfo.getUserId());
            params.put("card_id", accountInfo.getCardId());
            params.put("service_scope", accountInfo.getServiceScope());
            // lng and lat come straight from the AccountInfo; ParamValidator.buildInfo never sets
            // them, so they hold whatever the caller set.
            params.put("lng", accountInfo.getLng());
            params.put("lat", accountInfo.getLat());

            message = buildRequestBody(params);
        }
        // The timestamp argument to buildHeaders is empty here; of the four calls, only
        // requestQrCodeAuth passes a real ts to it.
        Request<UserInfoResponse> request
                = ApiRequest.create(accountInfo.buildUrl(ApiPaths.USER_INFO),
                UserInfoResponse.class,
                HeaderBuilder.getInstance().buildHeaders(message, "", accountInfo),
                message, listener,
                errorListener, true, accountInfo);
        RequestManager.getInstance().getRequestQueue(SdkContext.getInstance().getContext()
                .getApplicationContext()).add(request);
    }

    public static void requestQrCodeAuth(AccountInfo accountInfo,
                                         String ts,
                                         Response.Listener<QrCodeAuthResponse> listener,
                                         Response.ErrorListener errorListener) {
        if (!NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }
            return;
        }
        // This runs after the connectivity check, so being offline takes precedence over an
        // expired session. An expired session is delivered to the success listener, never to
        // errorListener.
        if (!sessionValid.apply(accountInfo)) {
            deliverSessionExpired(listener, new QrCodeAuthResponse());
            return;
        }
        String message;
        {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", accountInfo.getUserId());
            params.put("card_id", accountInfo.getCardId());
            // The terminal info is serialized to JSON, encrypted with ts as CryptoUtil's key
            // argument, and Base64-encoded on one line (NO_WRAP) to fit a single body field. The
            // same ts is also given to buildHeaders.
            params.put("terminal_info", Base64Util.encodeToString(CryptoUtil.encrypt(JsonUtil.toJson(DataHelper.getTerminalInfo()), ts), Base64.NO_WRAP));
            message = buildRequestBody(params);
        }
        Request<QrCodeAuthResponse> request
                = ApiRequest.create(accountInfo.buildUrl(ApiPaths.QR_CODE_AUTH),
                QrCodeAuthResponse.class,
                HeaderBuilder.getInstance().buildHeaders(message, ts, accountInfo),
                message, listener,
                errorListener, true, accountInfo);
        RequestManager.getInstance().getRequestQueue(SdkContext.getInstance().getContext()
                .getApplicationContext()).add(request);
    }

    /**
     * Fills only the code "0003" and the message on the empty response passed in. With a null
     * listener, nothing is delivered anywhere, not even to an error listener.
     */
    private static <T extends BaseResponse> void deliverSessionExpired(Response.Listener<T> listener,
                                                                       @NonNull T response) {
        if (CheckUtil.isNull(listener)) {
            return;
        }

        response.setCode("0003");
        response.setMessage("会话授权过期");

        logRide(response.getClass().getSimpleName() + "会话授权失败!");
        listener.onResponse(response);
    }

    private static final void logRide(String content) {
        SdkUtil.logDebug("{FabrikamRideCodeApi}  " + content);
    }


    /**
     * This call does no session check. Account data goes in the query string; the body is authInfo,
     * and the headers are built from authInfo, its signature and signType.
     */
    public static void requestSessionAuth(String authInfo,
                                          String signature,
                                          String signType,
                                          AccountInfo accountInfo,
                                          String ts,
                                          Response.Listener<SessionAuthResponse> listener,
                                          Response.ErrorListener errorListener) {
        if (!NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }
            return;
        }

        // bid is the digest of the device identity's prefix and suffix joined together.
        String bid = DigestUtil.digest(DeviceIdentity.getPrefix() + DeviceIdentity.getSuffix());
        // ak is the API key encrypted with ts and Base64-encoded without line breaks. It is then
        // URL-encoded, because Base64 can contain +, / and =, which have meaning in a query
        // string.
        String ak = UrlCoder.urlEncode(Base64Util.encodeToString(CryptoUtil.encrypt(accountInfo.getApiKey(), ts), Base64.NO_WRAP));

        // cdid is added only when a card id is set: card id "c1" gives "&cdid=c1", while an empty
        // or null id adds nothing.
        String cdid = TextUtils.isEmpty(accountInfo.getCardId()) ? "" : "&cdid=" + accountInfo.getCardId();
        // The query order is bid, ak, the optional cdid, os=android, then tif. tif is built like
        // terminal_info in requestQrCodeAuth, plus URL encoding.
        Request<SessionAuthResponse> request
                = ApiRequest.create(accountInfo.buildUrl(ApiPaths.SESSION_AUTH) + "?bid=" + bid + "&ak=" + ak + cdid + "&os=android" + "&tif=" + UrlCoder.urlEncode(Base64Util.encodeToString(CryptoUtil.encrypt(JsonUtil.toJson(DataHelper.getTerminalInfo()), ts), Base64.NO_WRAP)),
                SessionAuthResponse.class,
                HeaderBuilder.getInstance().buildHeaders(authInfo, signature, signType, accountInfo),
                authInfo, listener,
                errorListener, true, accountInfo);
        RequestManager.getInstance().getRequestQueue(SdkContext.getInstance().getContext()
                .getApplicationContext()).add(request);
    }

    /**
     * The online ride code (rule "02") of the account's city and service scope.
     */
    public static void getRideQrCode(AccountInfo accountInfo,
                                     Response.Listener<QrCodeResponse> listener,
                                     Response.ErrorListener errorListener) {
        // Passes a fresh map because the overload below writes into the map it is given.
        getRideQrCode(accountInfo, new HashMap<>(), QrCodeResponse.class, listener, errorListener);
    }

    /**
     * The same request with more body params, answered as responseType.
     */
    public static <T> void getRideQrCode(AccountInfo accountInfo, Map<String, String> params, Class<T> responseType,
                                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        if (!NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NoConnectionError());
            }
            return;
        }
        // Writes into the caller's map, so any same-named keys the caller supplied are
        // overwritten, and the map still holds these entries after the call.
        params.put("user_id", accountInfo.getUserId());
        params.put("city_id", accountInfo.getCityId());
        params.put("card_id", accountInfo.getCardId());
        params.put("service_scope", accountInfo.getServiceScope());
        String message = buildRequestBody(params);
        // The reply is parsed into responseType and signature-checked the same way as in the other
        // calls.
        RequestManager.getInstance().getRequestQueue(SdkContext.getInstance().getContext()
                .getApplicationContext()).add(ApiRequest.create(accountInfo.buildUrl(ApiPaths.QR_CODE), responseType,
                HeaderBuilder.getInstance().buildHeaders(message, "", accountInfo),
                message, listener, errorListener, true, accountInfo));
    }

}
