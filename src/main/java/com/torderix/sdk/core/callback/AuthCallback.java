/*
 * Outcome of an auth request: success, or failure with a code and message.
 */
package com.torderix.sdk.core.callback;

public interface AuthCallback {
    void onSuccess();

    void onFail(String code, String message);
}
