/*
 * A response that holds a city's pay channels as a list of ChannelPayDetail.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.List;

public class CQ_GetPayChannelList extends BaseResponse {
    public List<ChannelPayDetail> payList;
}
