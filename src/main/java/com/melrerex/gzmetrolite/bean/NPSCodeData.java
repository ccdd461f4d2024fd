/*
 * Has getters only, so its fields can't be changed through this class once it is built.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * Ride code data from the server: card status, card data (hex: 12 characters of head info, then
 * the industry data), redraw interval in seconds, the channel count and time offset that go into
 * the code header, and the user's private key that signs it.
 */
public class NPSCodeData {
    private String cardStatus;
    /**
     * The first 12 hex characters are 6 bytes, the QrCode head info; the rest is the industry
     * data.
     */
    private String cardData;
    private int interval;
    private String currchannel;
    private String userperkey;
    private int buffer;

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCardData() {
        return cardData;
    }

    public int getInterval() {
        return interval;
    }

    public String getCurrchannel() {
        return currchannel;
    }

    public String getUserperkey() {
        return userperkey;
    }

    public int getBuffer() {
        return buffer;
    }
}
