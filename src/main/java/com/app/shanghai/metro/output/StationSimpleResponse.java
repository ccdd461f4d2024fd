/*
 * Wraps a nested Result that holds only the station name.
 */
package com.app.shanghai.metro.output;

import com.app.shanghai.metro.base.BaseResponse;

import java.io.Serializable;

/**
 * The backend's station of a name; result is null when no station has it.
 */
public class StationSimpleResponse extends BaseResponse {
    public Result result;

    /**
     * The class is static, so a Result can be created without an enclosing response.
     */
    public static class Result implements Serializable {
        public String stationName;
    }
}
