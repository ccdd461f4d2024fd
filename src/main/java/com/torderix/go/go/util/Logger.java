/*
 * Writes debug messages to the Android log under a fixed tag, and only while SdkConfig is in debug
 * mode.
 */
package com.torderix.go.go.util;

import android.util.Log;

import com.torderix.go.go.SdkConfig;

/** The SDK's debug log: written only in debug mode. */
public class Logger {
    public static void d(String msg) {
        if (SdkConfig.getInstance().isDebug()) Log.d("Fabrikam", msg);
    }

    public static void log(String msg) {
        d(msg);
    }
}
