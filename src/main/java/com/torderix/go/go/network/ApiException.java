/*
 * Extends Volley's VolleyError so it can travel through Volley's error path, and getMessage
 * returns msg.
 */
package com.torderix.go.go.network;

import com.android.volley.VolleyError;

/** A failure with the server's (or the SDK's) code, message and an optional detail. */
public class ApiException extends VolleyError {
    private final String code;
    private final String msg;
    private final String description;

    public ApiException(String code, String msg) {
        // The two-argument form repeats msg as the description.
        this(code, msg, msg);
    }

    public ApiException(String code, String msg, String description) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDescription() {
        return description;
    }
}
