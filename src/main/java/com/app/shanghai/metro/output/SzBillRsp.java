/*
 * A response that lists the bill's rides under data.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.List;

public class SzBillRsp extends BaseResponse {
    public List<SzBillDetail> data;
}
