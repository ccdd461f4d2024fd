/*
 * Fixed at construction. Every certificate getter forwards to the CertInfo, so a null cert makes
 * those calls throw NullPointerException, while getCityCode and getKeyInfoJson still work.
 */
package com.torderix.go.go.model;

/** What a generator builds one code from: the city's certificate, the city and the signing keys. */
public class QrCodeParams {
    private final String cityCode;
    private final String keyInfoJson;
    private final CertInfo cert;

    /** keyInfoJson is the KeyInfo (JSON) to sign with. */
    public QrCodeParams(CertInfo cert, String cityCode, String keyInfoJson) {
        this.cert = cert;
        this.cityCode = cityCode;
        this.keyInfoJson = keyInfoJson;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Raw JSON; KeyInfoResult.parse turns it into a KeyInfo, and reports it invalid when it cannot
     * be read or lacks the private key segment.
     */
    public String getKeyInfoJson() {
        return keyInfoJson;
    }

    public String getServiceProviderId() {
        return cert.getServiceProviderId();
    }

    public String getQrcodePub() {
        return cert.getQrcodePub();
    }

    public String getCipherData() {
        return cert.getCipherData();
    }

    public String getCertType() {
        return cert.getCertType();
    }

    public String getQrcodeFormat() {
        return cert.getQrcodeFormat();
    }

    public String getQrcodeVersion() {
        return cert.getQrcodeVersion();
    }

    public String getFzOrderInfo() {
        return cert.getFzOrderInfo();
    }

    /**
     * In seconds; QrCodeTimer reads it to set the expiry.
     */
    public int getExpiresIn() {
        return cert.getExpiresIn();
    }

    public int getBaseFare() {
        return cert.getBaseFare();
    }
}
