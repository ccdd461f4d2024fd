/*
 * A response that lists pay channels under the field name list.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.List;

public class ChannelPayRsp extends BaseResponse {
    public List<ChannelPayDetail> list;
}
