/*
 * Writes each event as one info-level log line tagged BuriedPoint; nothing is queued or sent
 * anywhere.
 */
package com.app.shanghai.metro.utils;

import android.util.Log;

/**
 * The app's own event points; no analytics server is reachable here, so they go to the log.
 */
public class BuriedPointUtil {
    private static final BuriedPointUtil INSTANCE = new BuriedPointUtil();

    public static BuriedPointUtil getInstance() {
        return INSTANCE;
    }

    /** A third-city ride code result: "success" or "fail", its detail, and the city. */
    public void InterconnectionQrcode(String result, String msg, String city) {
        // The arguments are joined with spaces, so a null argument appears as the text null.
        Log.i("BuriedPoint", "InterconnectionQrcode " + result + " " + msg + " " + city);
    }
}
