/*
 * Makes a 16-character hex key from the first half of a random UUID with its dashes removed.
 */
package com.torderix.sdk.core.common.tools;

import java.util.UUID;

public class KeyUtils {
    /** A fresh random key for one request. */
    public static String generateKey() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
