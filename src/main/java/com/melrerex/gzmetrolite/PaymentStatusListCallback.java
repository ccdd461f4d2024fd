/*
 * Narrows the payment-status reply to its channels field before the caller sees it.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import org.json.JSONObject;

/**
 * The sign type reply is {status, channels}; the caller gets the channels array.
 */
class PaymentStatusListCallback extends ApiResultCallback {
    PaymentStatusListCallback(GzCallBack back) {
        super(back);
    }

    @Override
    String data(String data) {
        JSONObject json = GsonUtils.toJson(data);
        // When there is no JSON object, or the channels key is missing, the result is "", so the
        // caller never receives null.
        return json == null ? "" : json.optString("channels");
    }
}
