/*
 * Reads the JVM system property on every call, so a change takes effect at once. An absent value,
 * or any value other than exactly "test" (case-sensitive), means production.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;

/**
 * Which workspace the app runs against: the production one, unless the setting
 * metro.workspace is "test".
 */
public class AppInfoUtils {
    public static boolean isDefaultWorkSpace(Context context) {
        return !"test".equals(System.getProperty("metro.workspace"));
    }
}
