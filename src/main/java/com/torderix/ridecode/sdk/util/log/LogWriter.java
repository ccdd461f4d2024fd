/*
 * Formats level/tag [method] message without a timestamp and sends the line to Logger.d.
 */
package com.torderix.ridecode.sdk.util.log;

import com.torderix.go.go.util.Logger;

public class LogWriter {
    public static void write(String level, String tag, String method, String msg) {
        Logger.d(level + "/" + tag + " [" + method + "] " + msg);
    }
}
