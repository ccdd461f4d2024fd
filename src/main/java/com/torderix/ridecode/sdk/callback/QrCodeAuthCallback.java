/*
 * Result of a rule sync: success, an error with code and message, or skipped when the core sync
 * reports the rule unchanged.
 */
package com.torderix.ridecode.sdk.callback;

public interface QrCodeAuthCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);

    void onSkipped();
}
