/*
 * Gson model of a trip-check reply, where the JSON "result" field supplies the duration
 * PreValidateHandler stores.
 */
package com.torderix.unicomsdk.card.model;

import com.torderix.go.go.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class TripCheckResponse extends BaseResponse {

    @SerializedName("result")
    TripCheckResult result;

    public TripCheckResult getResult() {
        return result;
    }
}
