/*
 * The city list reply, whose data holds the parsed entries as untyped objects.
 */
package com.torderix.sdk.core.entity;

import com.torderix.go.go.model.BaseResponse;

import java.util.List;

public class CityListResult extends BaseResponse {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
