package com.torderix.go.go.util;

public class SignUtils {
    /** The auth info encrypted with the SDK version, for the host to sign. */
    public static String signAuthInfoByAes(String version, String authInfo) {
        return Base64Util.encodeToString(CryptoUtil.encrypt(authInfo, version), 2);
    }
}
