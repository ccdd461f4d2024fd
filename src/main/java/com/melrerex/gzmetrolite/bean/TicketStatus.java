/*
 * Read-only holder with no setters or constructor arguments, so its fields can only be filled
 * reflectively, as a JSON mapper does; all are null until then.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * The ticket's state on the server: card status "00".."04", the station and time of the change.
 */
public class TicketStatus {
    private String cardStatus;
    private String stationName;
    private String ticketupdatetime;

    public String getCardStatus() {
        return cardStatus;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTicketupdatetime() {
        return ticketupdatetime;
    }
}
