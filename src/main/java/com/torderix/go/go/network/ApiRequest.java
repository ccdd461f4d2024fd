/*
 * A Volley POST request that sends a prebuilt JSON body with the caller's headers and turns the
 * reply into an object of a given class. create is the only way to build one: it logs the request,
 * constructs it and sets its retry policy, and the caller then queues it. When
 * parseNetworkResponse runs, it can first check the reply's signature against the stored
 * AccountInfo and then JSON-decodes the body. Signature, charset and JSON failures all come back
 * as Response.error, so they reach the error listener instead of the success listener.
 */
package com.torderix.go.go.network;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.JsonUtil;
import com.torderix.go.go.util.SdkUtil;
import com.torderix.go.go.util.SignUtil;
import com.google.gson.JsonSyntaxException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ApiRequest<T> extends JsonRequest<T> {
    /**
     * Account data that SignUtil.verify checks the response against; it is read only when signed
     * is true.
     */
    private final AccountInfo requestInfo;
    private final Class<T> responseType;
    private final boolean signed;
    private Map<String, String> headers;

    private ApiRequest(String url, Class<T> responseType, Map<String, String> headers, String body, Response.Listener<T> listener, Response.ErrorListener errorListener, boolean signed, AccountInfo accountInfo) {
        super(Request.Method.POST, url, body, listener, errorListener);
        this.signed = signed;
        this.requestInfo = accountInfo;
        this.responseType = responseType;
        this.headers = headers;
    }

    public static final <R> Request<R> create(String url, Class<R> responseType, Map<String, String> headers, String body, Response.Listener<R> listener, Response.ErrorListener errorListener, boolean signed, AccountInfo accountInfo) {
        log("\n-------->>>: \n" + url);
        if (CheckUtil.isNotEmpty(url)) {
            // Bodies sent to the log-upload path are kept out of the debug log, but their url and
            // headers are still logged.
            if (!url.contains("appsdk/log/upload")) {
                log("reqestBody: " + body);
            }
        }
        log("headers:    " + JsonUtil.toJson(headers));
        log("");
        ApiRequest request = new ApiRequest(url, responseType, headers, body, listener, errorListener, signed, accountInfo);
        // Sets a 10 second timeout with zero retries, so a timed-out POST is never sent a second
        // time; with no retries, the 1.0 backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        return request;
    }

    private static void log(String str) {
        SdkUtil.logDebug(" {FabrikamRequest} " + str);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset from the response headers; Volley's parser falls
            // back to ISO-8859-1 when none is given.
            String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Verification works on the raw bytes, so the charset chosen above cannot affect it.
            // The ApiException thrown on failure is caught below and returned as an error, so the
            // body never reaches JSON parsing.
            if (this.signed && !SignUtil.verify(response.headers, response.data, this.requestInfo)) {
                log("\n<<<--------: check failed\n" + str);
                throw new ApiException("0002", "验签失败 !");
            }
            log("\n<<<--------: check success\n" + str);
            return Response.success(JsonUtil.fromJson(str, this.responseType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            log("parseNetworkResponse2: " + e.getMessage());
            return Response.error(new ApiException("9999", "本地数据解析失败", "LUnsupportedEncodingException"));
        } catch (JsonSyntaxException e2) {
            log("parseNetworkResponse3: " + e2.getMessage());
            return Response.error(new ApiException("9999", "本地数据解析失败", "JsonSyntaxException"));
        } catch (ApiException e3) {
            log("parseNetworkResponse1: " + e3.getMessage());
            return Response.error(e3);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers given to create replace JsonRequest's defaults entirely; a null map keeps those
        // defaults.
        return headers == null ? super.getHeaders() : headers;
    }
}
