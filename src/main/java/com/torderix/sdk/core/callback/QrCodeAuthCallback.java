/*
 * Outcome of a rule sync, with onUnchanged as a third case that RuleSynchronizer reports as
 * skipped.
 */
package com.torderix.sdk.core.callback;

public interface QrCodeAuthCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);

    void onUnchanged();
}
