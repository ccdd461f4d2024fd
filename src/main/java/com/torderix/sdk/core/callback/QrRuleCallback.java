/*
 * Outcome of a rule request: success, or an error code and message.
 */
package com.torderix.sdk.core.callback;

public interface QrRuleCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
