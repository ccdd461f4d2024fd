/*
 * A response whose only payload is the registration page URL, as a string.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** The page where the user registers with the cities' ride code. */
public class UnionRegisterRsp extends BaseResponse {
    public String url;
}
