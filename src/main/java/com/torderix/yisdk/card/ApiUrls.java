/*
 * Relative paths with no leading slash, held as compile-time constants that are inlined wherever
 * they are used.
 */
package com.torderix.yisdk.card;

/** Paths on the YiSDK server (the domain given to BwtSYXSdk.setDomain, or the setting metro.host.yisdk). */
public class ApiUrls {
    public static final String USER_VERIFY = "card/user/verify";
    public static final String CARD_INFO = "card/info";
    public static final String CARD_ORDER = "card/order";
}
