/*
 * Supplies the current wall-clock time in milliseconds.
 */
package com.torderix.go.go.qrcode;

public class TimeSource {
    public static long now() {
        return System.currentTimeMillis();
    }
}
