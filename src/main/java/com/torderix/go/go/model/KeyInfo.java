/*
 * Cannot be changed once built: the constructor sets all four values and there are no setters. It
 * travels as JSON inside QrCodeParams and is read back by KeyInfoResult.
 */
package com.torderix.go.go.model;

/** The keys a code is signed with: the service key, the app and the user's key pair. */
public class KeyInfo {
    private String userKey;
    private String appId;
    private String privateKeySegment;
    private String publicKey;

    public KeyInfo(String userKey, String appId, String privateKeySegment, String publicKey) {
        this.userKey = userKey;
        this.appId = appId;
        this.privateKeySegment = privateKeySegment;
        this.publicKey = publicKey;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * KeyInfoResult counts key info as valid only when this value is non-empty.
     */
    public String getPrivateKeySegment() {
        return privateKeySegment;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
