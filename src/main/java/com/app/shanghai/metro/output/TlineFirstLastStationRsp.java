/*
 * A response that lists each line's first and last stations, wrapped.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.util.List;

public class TlineFirstLastStationRsp extends BaseResponse {
    public List<TlineFirstLastStation> tlineFirstLastStation;
}
