/*
 * Holds the two hex strings and reads fields out of them by character offset, at two hex
 * characters per byte.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * The card data of a ride code. Head info: 2 bytes code type, 1 byte signature algorithm, 1 byte
 * key index, 2 bytes issuer. Industry data: 4 bytes expiry (epoch seconds), then the card number.
 */
public class QrCode {
    private String headInfo;
    private String industryData;

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public void setIndustryData(String industryData) {
        this.industryData = industryData;
    }

    public String getAlgorithm() {
        // Characters 4 and 5, the byte after the 2-byte code type. headInfo must be set first.
        return headInfo.substring(4, 6);
    }

    public long getExpiryTime() {
        // Reads the first 8 hex characters as base 16; for example, "0000003C" gives 60.
        // industryData must be set first.
        return Long.parseLong(industryData.substring(0, 8), 16);
    }
}
