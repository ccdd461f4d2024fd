/*
 * Keeps two process-wide expiry instants as plain static values, guarded by nothing but volatile.
 */
package com.torderix.sdk.core.config;

/** Until when (epoch milliseconds) the card check and the trip check passed last time hold. */
public class ValidityCache {
    /**
     * volatile, so a time written on one thread is seen by the next read on another; the default 0
     * is already past.
     */
    private static volatile long preExpireTime;
    private static volatile long tripExpireTime;

    public static long getPreExpireTime() {
        return preExpireTime;
    }

    public static void setPreExpireTime(long time) {
        preExpireTime = time;
    }

    public static long getTripExpireTime() {
        return tripExpireTime;
    }

    public static void setTripExpireTime(long time) {
        tripExpireTime = time;
    }
}
