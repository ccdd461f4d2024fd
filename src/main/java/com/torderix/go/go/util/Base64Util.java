/*
 * Passes calls straight to android.util.Base64, so callers choose flags such as NO_WRAP
 * themselves.
 */
package com.torderix.go.go.util;

import android.util.Base64;

public class Base64Util {
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String s, int flags) {
        return Base64.decode(s, flags);
    }
}
