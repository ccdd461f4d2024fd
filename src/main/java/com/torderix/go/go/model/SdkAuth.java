/*
 * Only the keys have setters; accessAppId, timeLimited and qrCodeAuth have no setters, so only
 * deserialisation fills them.
 */
package com.torderix.go.go.model;

/** A session: the user's key pair issued by the server, the access app id and any QR code auth. */
public class SdkAuth {
    private String publicKey;
    private String privateKey;
    private String accessAppId;
    private boolean timeLimited;
    private QrCodeAuth qrCodeAuth;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * HeaderBuilder signs session requests with this key.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * AccountInfo.getUserToken returns this value, or "" when there is no session.
     */
    public String getAccessAppId() {
        return accessAppId;
    }

    public boolean isTimeLimited() {
        return timeLimited;
    }

    public QrCodeAuth getQrCodeAuth() {
        return qrCodeAuth;
    }
}
