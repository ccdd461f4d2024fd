/*
 * Fields sent by the server have getters only; key and duration also have setters, so that the
 * saved copy can hold the key and the expiry.
 */
package com.torderix.go.go.model;

/**
 * The QR code auth of one service: its key (sent encrypted), its validity (seconds as sent, then
 * the expiry time in ms once saved), its rule type and the certificate the codes are built with.
 */
public class QrCodeItem {
    private String code;
    private String encryptedKey;
    private String key;
    private String duration;
    private String ruleType;
    private CertInfo cert;

    public String getCode() {
        return code;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        // Stored as text, e.g. setDuration(90000L) gives "90000", so readers must parse
        // getDuration back into a number.
        this.duration = String.valueOf(duration);
    }

    public String getRuleType() {
        return ruleType;
    }

    public CertInfo getCert() {
        return cert;
    }
}
