/*
 * Holds the request paths added to an account's url, and the ride-code host.
 */
package com.torderix.go.go.ride;

/** Paths under the account's url, and the ride-code server's url (the setting metro.host.ridecode). */
public class ApiPaths {
    public static String host() {
        // Read on every call, so changing the system property affects later requests.
        return System.getProperty("metro.host.ridecode", "https://ycx.cqmetro.cn/cgyx/");
    }

    public static final String USER_INFO = "sdk/user/info";
    public static final String QR_CODE_AUTH = "sdk/qrcode/auth";
    public static final String SESSION_AUTH = "sdk/session/auth";
    public static final String QR_CODE = "sdk/qrcode/data";
}
