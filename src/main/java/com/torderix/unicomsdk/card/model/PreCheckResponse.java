/*
 * Gson model of a pre-check reply, where the JSON "result" field supplies the duration
 * PreValidateHandler stores.
 */
package com.torderix.unicomsdk.card.model;

import com.torderix.go.go.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PreCheckResponse extends BaseResponse {

    @SerializedName("result")
    PreCheckResult result;

    public PreCheckResult getResult() {
        return result;
    }
}
