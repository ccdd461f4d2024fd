/*
 * Builds one log line: a local timestamp with milliseconds, then level/tag, the method in
 * brackets, and the message; a new SimpleDateFormat per call avoids sharing that class across
 * threads.
 */
package com.torderix.go.go.util.log.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFormatter {
    public String format(String level, String tag, String method, String msg) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + " [" + method + "] " + msg;
    }
}
