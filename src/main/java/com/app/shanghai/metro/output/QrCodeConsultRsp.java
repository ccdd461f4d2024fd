/*
 * enable is a boxed Boolean, so it can be null, and unboxing a null value throws.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

/** Whether the user's ride code is on in a city, and the user's id with that city's ride code SDK. */
public class QrCodeConsultRsp extends BaseResponse {
    public Boolean enable;
    public String thirdId;
}
