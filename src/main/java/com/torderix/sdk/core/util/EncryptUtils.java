/*
 * Wraps the core's AES helper so that callers get text back.
 */
package com.torderix.sdk.core.util;

import android.util.Base64;

import com.torderix.go.go.util.Base64Util;
import com.torderix.go.go.util.CryptoUtil;

public class EncryptUtils {
    /** AES of text with key (as the ride-code core does), Base64. */
    public static String encrypt(String text, String key) {
        // NO_WRAP keeps the Base64 output on one line, with no line breaks inserted.
        return Base64Util.encodeToString(CryptoUtil.encrypt(text, key), Base64.NO_WRAP);
    }
}
