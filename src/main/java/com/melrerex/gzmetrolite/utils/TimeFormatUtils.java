/*
 * Uses the default locale and time zone; a new SimpleDateFormat per call means no formatter is
 * shared between threads.
 */
package com.melrerex.gzmetrolite.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {
    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
