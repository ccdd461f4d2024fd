/*
 * getServerDate adds offsetMillis to the device clock; until setOffset runs it is 0, so the device
 * time is returned. Both fields are volatile because the SNTP task writes them off the main
 * thread.
 */
package com.melrerex.gzmetrolite.utils.time;

import java.util.Date;

/**
 * The difference between the server's clock (from NTP) and this device's.
 */
public class ServerTime {
    private static volatile long offsetMillis;
    private static volatile boolean synced;

    static void setOffset(long offset) {
        offsetMillis = offset;
        synced = true;
    }

    public static boolean isSynced() {
        return synced;
    }

    public static boolean hasServerTime() {
        return synced;
    }

    public static Date getServerDate() {
        return new Date(System.currentTimeMillis() + offsetMillis);
    }
}
