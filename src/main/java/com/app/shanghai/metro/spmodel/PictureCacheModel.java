/*
 * Exposes two strings through getters only, and this class never assigns them, so a fresh instance
 * returns null from both and readers must allow for that.
 */
package com.app.shanghai.metro.spmodel;

/**
 * The ticket page's cached style: its background colour ("#rrggbb") and the page its tap opens.
 */
public class PictureCacheModel {
    private String ticketBgColor;
    private String ticketBgColorClicl;

    public String getTicketBgColor() {
        return ticketBgColor;
    }

    public String getTicketBgColorClicl() {
        return ticketBgColorClicl;
    }

}
