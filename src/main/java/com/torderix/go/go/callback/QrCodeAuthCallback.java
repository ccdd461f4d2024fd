/*
 * On failure it passes a boxed Boolean flag, which may be null, together with a code and a
 * message.
 */
package com.torderix.go.go.callback;

public interface QrCodeAuthCallback {
    void onSuccess();

    void onFail(Boolean needSessionAuth, String errorCode, String msg);
}
