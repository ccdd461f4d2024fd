/*
 * Holds the ids, keys, secrets and domains that the city ride-code SDKs are set up with, grouped
 * by city and by production or test use. All of them are compile-time String constants, so the
 * compiler copies their values into every class that reads them. After any change, those classes
 * must be rebuilt too. Many of the public names are aliases of a few private values.
 */
package com.app.shanghai.metro;

/**
 * The credentials and addresses of the city ride-code SDKs, for the production and the test
 * workspace. They are this build's own values, which the stand-in servers in stubs/ know. The
 * Guangzhou partner goes under several names; they all hold the same three values.
 */
public final class AppConstants {
    /**
     * The three Guangzhou values. Every GZ_, QR_, DEFAULT_ and APP_ alias below resolves to one of
     * them, so editing one here changes all of its aliases at once, the test names included.
     */
    private static final String GZ_PARTNER = "gz-partner";
    private static final String GZ_APPID = "gz-app";
    private static final String GZ_APPSECRET = "gz-secret";

    /**
     * The aliases follow one pattern: an id name takes GZ_PARTNER, a key name takes GZ_APPID, and
     * a secret name takes GZ_APPSECRET.
     */
    public static final String APP_ID = GZ_PARTNER;
    public static final String APP_KEY = GZ_APPID;
    public static final String APP_SECRET = GZ_APPSECRET;
    /**
     * The CQ_ values are independent literals; only the card id and the service scope have both a
     * production and a test form.
     */
    public static final String CQ_API_KEY_TEST = "cq-api-key-test";
    public static final String CQ_APP_ID_TEST = "cq-app-id-test";
    public static final String CQ_CARD_ID = "cq-card-id";
    public static final String CQ_CARD_ID_TEST = "cq-card-id-test";
    public static final String CQ_PUBLIC_KEY_TEST = "cq-public-key-test";
    public static final String CQ_SERVICE_SCOPE = "cq-service-scope";
    public static final String CQ_SERVICE_SCOPE_TEST = "cq-service-scope-test";
    public static final String CQ_URL_TEST = "cq-url-test";
    public static final String DEFAULT_APP_ID = GZ_PARTNER;
    public static final String DEFAULT_APP_KEY = GZ_APPID;
    public static final String DEFAULT_APP_SECRET = GZ_APPSECRET;
    public static final String GZ_APP_ID = GZ_PARTNER;
    public static final String GZ_APP_ID_TEST = GZ_PARTNER;
    public static final String GZ_APP_KEY = GZ_APPID;
    public static final String GZ_APP_KEY_TEST = GZ_APPID;
    public static final String GZ_APP_SECRET = GZ_APPSECRET;
    public static final String GZ_APP_SECRET_TEST = GZ_APPSECRET;
    public static final String GZ_CLIENT_ID = GZ_PARTNER;
    public static final String GZ_CLIENT_KEY = GZ_APPID;
    public static final String GZ_CLIENT_SECRET = GZ_APPSECRET;
    public static final String GZ_DEV_APP_ID = GZ_PARTNER;
    public static final String GZ_DEV_APP_KEY = GZ_APPID;
    public static final String GZ_DEV_APP_SECRET = GZ_APPSECRET;
    public static final String GZ_TEST_CLIENT_ID = GZ_PARTNER;
    public static final String GZ_TEST_CLIENT_KEY = GZ_APPID;
    public static final String GZ_TEST_CLIENT_SECRET = GZ_APPSECRET;
    /**
     * The PROD_ group matches the TEST_ group below name for name, from the app key to the SDK
     * secret.
     */
    public static final String PROD_APP_KEY = "3204";
    public static final String PROD_APP_SECRET = "01";
    public static final String PROD_DOMAIN = "https://yx.example/";
    public static final String PROD_SDK_ID = "app-cz";
    public static final String PROD_SDK_KEY = "key-cz";
    /**
     * Also read through defaultRideParam3, which refers to this constant.
     */
    public static final String PROD_SDK_SECRET = "MIGfMA0GCSuYKTp9RVXRJCKAI1OMWRJAhJLMsRWqHjOY9cxB0rEhcMePYm8R4/A9HNtfYaiYsLT2jLHp/THDZlD0a78cDDlxsoXriI0Dg0yhV1/Up3rtB2mnMkEtA5E+20kfIBh3aEBIyb2SmePi0DN/K24aogOrBdaGCunGbSG20u6DXMUmPMlPPozK+hf/+K0vR7asKBuYq6nw9MIGNICS";
    public static final String QR_APP_ID_DEFAULT = GZ_PARTNER;
    public static final String QR_APP_ID_OTHER = GZ_PARTNER;
    public static final String QR_APP_KEY_DEFAULT = GZ_APPID;
    public static final String QR_APP_KEY_OTHER = GZ_APPID;
    public static final String QR_APP_SECRET_DEFAULT = GZ_APPSECRET;
    public static final String QR_APP_SECRET_OTHER = GZ_APPSECRET;
    public static final String TEST_APP_KEY = "test-app-key";
    public static final String TEST_APP_SECRET = "test-app-secret";
    public static final String TEST_DOMAIN = "test-domain";
    public static final String TEST_SDK_ID = "test-sdk-id";
    public static final String TEST_SDK_KEY = "test-sdk-key";
    public static final String TEST_SDK_SECRET = "test-sdk-secret";
    /**
     * The default group has its own app id and ride parameters 1 and 2, but reuses PROD_DOMAIN and
     * PROD_SDK_SECRET. defaultAppKey matches PROD_APP_SECRET only as an equal literal, so changing
     * one leaves the other as it is.
     */
    public static final String defaultAppId = "3205";
    public static final String defaultAppKey = "01";
    public static final String defaultDomain = PROD_DOMAIN;
    public static final String defaultRideParam1 = "app-sz";
    public static final String defaultRideParam2 = "key-sz";
    public static final String defaultRideParam3 = PROD_SDK_SECRET;
    /**
     * The test counterparts of the default group, one for one.
     */
    public static final String testAppId = "testappid";
    public static final String testAppKey = "testappkey";
    public static final String testDomain = "testdomain";
    public static final String testRideParam1 = "testrideparam1";
    public static final String testRideParam2 = "testrideparam2";
    public static final String testRideParam3 = "testrideparam3";

    /**
     * Private, because only the constants are used and never an instance.
     */
    private AppConstants() {
    }
}
