/*
 * Six public strings added to BaseResponse, each null unless it is set.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** The Beijing pay SDK's credentials for this user. */
public class BeiJIngAuthRsp extends BaseResponse {
    public String appId;
    public String appSecret;
    public String cityCode;
    public String industryCode;
    public String openId;
    public String token;
}
