/*
 * A server reply whose data field holds the ride code, read through getData.
 */
package com.torderix.ridecode.sdk.model;

import com.torderix.go.go.model.BaseResponse;

public class RideQrCodeResponse extends BaseResponse {
    private QrCodeResult data;

    public QrCodeResult getData() {
        return data;
    }
}
