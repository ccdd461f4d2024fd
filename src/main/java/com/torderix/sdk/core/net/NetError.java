/*
 * The base error type for the SDK's network layer; ApiError and NoNetworkError extend it.
 */
package com.torderix.sdk.core.net;

import com.android.volley.VolleyError;

/** A failed request (the Volley error of this SDK). */
public class NetError extends VolleyError {
    public NetError() {
    }

    public NetError(String message) {
        super(message);
    }

    public NetError(Throwable cause) {
        super(cause);
    }
}
