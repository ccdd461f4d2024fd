/*
 * Listener types for NetRequest; the error listener receives NetError rather than Volley's base
 * error.
 */
package com.torderix.sdk.core.net;

import com.android.volley.Response;

public class NetResponse {
    public interface Listener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener {
        void onErrorResponse(NetError error);
    }
}
