/*
 * i writes at the core's debug level, not at info level.
 */
package com.torderix.util;

/** The controllers' log, written through the ride-code core's. */
public class Logger {
    public static void i(String msg) {
        com.torderix.go.go.util.Logger.d(msg);
    }
}
