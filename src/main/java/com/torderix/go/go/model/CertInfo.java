/*
 * Has only getters, so its values arrive only through deserialisation; baseFare and expiresIn are
 * ints and read 0 when unset.
 */
package com.torderix.go.go.model;

/** How a city's ride codes are built: the generator kind and the values it puts in the code. */
public class CertInfo {
    private String generator;
    private String serviceProviderId;
    private String qrcodePub;
    private String cipherData;
    private String certType;
    private String qrcodeFormat;
    private String qrcodeVersion;
    private String fzOrderInfo;
    private int baseFare;
    private int expiresIn;
    private String scriptId;
    private String scriptVersion;

    public String getGenerator() {
        return generator;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getQrcodePub() {
        return qrcodePub;
    }

    public String getCipherData() {
        return cipherData;
    }

    public String getCertType() {
        return certType;
    }

    public String getQrcodeFormat() {
        return qrcodeFormat;
    }

    public String getQrcodeVersion() {
        return qrcodeVersion;
    }

    public String getFzOrderInfo() {
        return fzOrderInfo;
    }

    public int getBaseFare() {
        return baseFare;
    }

    public int getExpiresIn() {
        // In seconds: QrCodeTimer multiplies it by 1000, so 60 gives a code that expires one
        // minute after it was created.
        return expiresIn;
    }

    /**
     * CertInfoEncoder uses scriptId and scriptVersion as a key, and an empty scriptId means Java
     * builds the codes.
     */
    public String getScriptId() {
        return scriptId;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }
}
