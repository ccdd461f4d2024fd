/*
 * A response carrying the QR code auth; getMsg is another name for getMessage.
 */
package com.torderix.go.go.model;

public class AuthResp extends BaseResponse {
    private QrCodeAuth authData;

    public QrCodeAuth getAuthData() {
        return authData;
    }

    public String getMsg() {
        return getMessage();
    }
}
