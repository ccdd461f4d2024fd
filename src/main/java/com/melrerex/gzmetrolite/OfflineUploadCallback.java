/*
 * Finishes an offline-trip upload. The progress dialog closes on every outcome; then either a new
 * code is requested or the ride-code listener gets an error.
 */
package com.melrerex.gzmetrolite;

import android.app.AlertDialog;

import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.OfflineUtils;

/**
 * Once the offline trip is accepted it is marked uploaded and a fresh code is fetched; otherwise
 * the cached code stays and the listener is told.
 */
class OfflineUploadCallback extends BaseApiCallback {
    private final GZQRCode qrCode;
    private final AlertDialog dialog;

    OfflineUploadCallback(GZQRCode qrCode, AlertDialog dialog) {
        this.qrCode = qrCode;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(HttpResponse http) {
        dialog.dismiss();
        if ("OK".equals(http.getCode())) {
            // This is set before getQrCode, so the flag already reads uploaded when the fetch
            // starts.
            OfflineUtils.setUploadFlag(qrCode.partnerActivity, true);
            qrCode.getQrCode("Y", false);
        } else {
            // A refusal reports 20003 with the server's own code, while a failed request reports
            // 20001 with an empty code.
            qrCode.gzQrCodeListener.onQrCodeError(20003, http.getCode(), http.getMsg());
        }
    }

    @Override
    public void onFail(int code, String msg) {
        dialog.dismiss();
        qrCode.gzQrCodeListener.onQrCodeError(20001, "", msg);
    }
}
