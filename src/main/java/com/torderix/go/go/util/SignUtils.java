/*
 * Encrypts the auth info with CryptoUtil, keyed by the version string, and returns the ciphertext
 * as unwrapped base64.
 */
package com.torderix.go.go.util;

import android.util.Base64;

public class SignUtils {
    /** The auth info encrypted with the SDK version, for the host to sign. */
    public static String signAuthInfoByAes(String version, String authInfo) {
        return Base64Util.encodeToString(CryptoUtil.encrypt(authInfo, version), Base64.NO_WRAP);
    }
}
