/*
 * Plain mutable holder of a ride code; SdkUtils.generateQrCode fills it through the setters and
 * callers read it back.
 */
package com.torderix.model;

/** A ride QR code: its data, format ("03": hex bytes, else text) and seconds of validity. */
public class QrCodeResult {
    private String qrcodeData;
    private String qrcodeFormat;
    /**
     * expiresIn is a primitive int, so an unset result reports 0 rather than null.
     */
    private int expiresIn;

    public String getQrcodeData() {
        return qrcodeData;
    }

    public void setQrcodeData(String qrcodeData) {
        this.qrcodeData = qrcodeData;
    }

    public String getQrcodeFormat() {
        return qrcodeFormat;
    }

    public void setQrcodeFormat(String qrcodeFormat) {
        this.qrcodeFormat = qrcodeFormat;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }
}
