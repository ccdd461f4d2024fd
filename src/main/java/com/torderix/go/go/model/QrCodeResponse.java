/*
 * Carries the online code as a QrCodeResult, next to the inherited auth data.
 */
package com.torderix.go.go.model;

/** The answer to an online ride code request. */
public class QrCodeResponse extends AuthResp {
    private QrCodeResult data;

    public QrCodeResult getData() {
        return data;
    }
}
