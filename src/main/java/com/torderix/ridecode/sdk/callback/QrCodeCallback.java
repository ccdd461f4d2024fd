/*
 * Receives a built ride code on success, or an error code and message on failure.
 */
package com.torderix.ridecode.sdk.callback;

import com.torderix.ridecode.sdk.model.QrCodeResult;

public interface QrCodeCallback {
    void onSuccess(QrCodeResult qrCodeResult);

    void onError(String errorCode, String errorMsg);
}
