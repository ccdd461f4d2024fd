/*
 * Delivers a built QrCodeData on success, or an error code and message on failure.
 */
package com.torderix.go.go.callback;

import com.torderix.go.go.model.QrCodeData;

public interface QrCodeCallback {
    void onFail(String errorCode, String errorMessage);

    void onSuccess(QrCodeData qrCodeData);
}
