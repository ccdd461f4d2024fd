/*
 * The two card-server checks, each tied to a relative path.
 */
package com.torderix.unicomsdk.card.api;

/** The card server's checks, under the account's url. */
public enum UrlType {
    /** The user's account before a ride: result.duration is how long (ms) it stays good. */
    PRE_CHECK("card/pre/check"),
    /** The user's unpaid trips: result.duration likewise. */
    TRIP_CHECK("card/trip/check");

    /**
     * Public and final, so callers read it directly; the path is relative, with no leading slash.
     */
    public final String path;

    UrlType(String path) {
        this.path = path;
    }
}
