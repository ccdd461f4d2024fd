/*
 * Adds three strings to BaseResponse: the auth string, its signature and the signature type.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** A user's auth string for a ride code SDK, signed by the backend with the app's key. */
public class SzAuthSignRsp extends BaseResponse {
    public String authStr;
    public String signature;
    public String signType;
}
