/*
 * Parses and formats dates with SimpleDateFormat in Locale.CHINA. A new formatter is built on
 * every call, so no formatter is ever shared between threads. The string-to-string conversions
 * parse with one pattern through parseDate and then format the result with another.
 */
package com.app.shanghai.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them: "yyyy-MM-dd HH:mm" by default.
 */
public class DateUtils {
    public static final String DEFAULT = "yyyy-MM-dd HH:mm";

    /**
     * Returns null instead of throwing when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DEFAULT, Locale.CHINA).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyyMMdd" to "yyyy-MM-dd". */
    public static String formatDate(String yyyyMMdd) {
        // Parses with yyyyMMdd and prints the same fields again with dashes between them.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parseDate(yyyyMMdd, "yyyyMMdd"));
    }

    /** "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(String yyyyMMddHHmmss) {
        return formatTime(yyyyMMddHHmmss, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }

    /** A time in the given pattern, shown as DEFAULT. */
    public static String formatTime(String text, String pattern) {
        return formatTime(text, pattern, DEFAULT);
    }

    /**
     * Shared by formatDateTime and formatTime: from is the input pattern and to is the output
     * pattern.
     */
    private static String formatTime(String text, String from, String to) {
        return new SimpleDateFormat(to, Locale.CHINA).format(parseDate(text, from));
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
