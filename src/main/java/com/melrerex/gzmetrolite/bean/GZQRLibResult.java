/*
 * Codes follow the same scheme as ApiResultCallback's APIResult: 10000 for success, 20001 when
 * unreachable, 20003 when refused. Failures carry a null app user id.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * Outcome of GZQRLib.init: 10000 with the app user id, 20001 when the server can't be reached,
 * 20003 when it refuses.
 */
public class GZQRLibResult {
    private int code;
    private String appUserId;

    public GZQRLibResult(int code, String appUserId) {
        this.code = code;
        this.appUserId = appUserId;
    }

    public int getCode() {
        return code;
    }

    public String getAppUserId() {
        return appUserId;
    }
}
