/*
 * Thin static names over CheckUtil's checks, plus a key builder.
 */
package com.torderix.util;

import com.torderix.go.go.util.CheckUtil;

public class CallbackUtils extends CheckUtil {
    public static boolean areNotEmpty(String[] values) {
        return allNotEmpty(values);
    }

    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    public static String buildKey(String id, String version) {
        // Joins the two parts with an underscore, e.g. ("u1", "2") gives "u1_2"; a null part
        // becomes the text "null".
        return id + "_" + version;
    }
}
