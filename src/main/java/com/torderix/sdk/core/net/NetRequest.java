/*
 * A Volley JSON POST that parses the reply body into a given class. A parse failure becomes an
 * ApiError, and every other Volley error is wrapped in a NetError before the caller's listener
 * sees it.
 */
package com.torderix.sdk.core.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonParseException;
import com.torderix.go.go.util.JsonUtil;
import com.torderix.sdk.core.request.ApiError;

import java.nio.charset.StandardCharsets;

/** A JSON POST whose reply is parsed into type; every failure reaches the error listener as a NetError. */
public class NetRequest<T> extends JsonRequest<T> {
    private final Class<T> type;

    public NetRequest(String url, Class<T> type, String body, NetResponse.Listener<T> listener,
                      NetResponse.ErrorListener errorListener) {
        // Errors that already are NetError, including the ApiError from parsing, pass through
        // unchanged; any other error is wrapped, with the original kept as its cause.
        super(Method.POST, url, body, listener,
                error -> errorListener.onErrorResponse(error instanceof NetError ? (NetError) error : new NetError(error)));
        this.type = type;
        // A 10 s timeout, zero retries and a backoff multiplier of 1.0 mean each POST is attempted
        // exactly once.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever the response's charset header says.
            return Response.success(JsonUtil.fromJson(new String(response.data, StandardCharsets.UTF_8), type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ApiError("9999", "本地数据解析失败"));
        }
    }
}
