/*
 * Null-tolerant string checks. isEmpty treats only null and zero length as empty, so " " is not
 * empty.
 */
package com.app.shanghai.metro.utils;

public class StringUtils {
    /** Null-safe: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
