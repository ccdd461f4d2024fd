/*
 * A single string whose form depends on which pay app asked for the signing.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** What the pay app needs to sign: a URI (Alipay) or a mini program path (WeChat). */
public class PaySignRsp extends BaseResponse {
    public String signParams;
}
