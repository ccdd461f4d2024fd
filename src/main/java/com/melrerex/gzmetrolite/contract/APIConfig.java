/*
 * Holds only string constants, each equal to its own field name; callers pass them to
 * CacheUtils.get to read an address or setting, as ReasonActivity does for the finish-trip and
 * make-up URLs and ServerTimeTask does for the time server.
 */
package com.melrerex.gzmetrolite.contract;

/**
 * Partner props from the server, cached under their own names: the API addresses, the H5 pages
 * and the SDK settings.
 */
public class APIConfig {
    /**
     * The SDK_API_ keys hold addresses that are POSTed to, such as SDK_API_FINISH_TRIP and
     * SDK_API_SUPRECORD in ReasonActivity.
     */
    public static final String SDK_API_INITAL_USER = "SDK_API_INITAL_USER";
    public static final String SDK_API_GET_CODE = "SDK_API_GET_CODE";
    public static final String SDK_API_GET_TICKET_STAT = "SDK_API_GET_TICKET_STAT";
    public static final String SDK_API_FINISH_TRIP = "SDK_API_FINISH_TRIP";
    public static final String SDK_API_SUPRECORD = "SDK_API_SUPRECORD";
    public static final String SDK_API_GET_SIGN_PARAM = "SDK_API_GET_SIGN_PARAM";
    public static final String SDK_API_UNSIGN = "SDK_API_UNSIGN";
    public static final String SDK_API_GET_SIGN_TYPE = "SDK_API_GET_SIGN_TYPE";
    public static final String SDK_API_GET_SUP_LIST = "SDK_API_GET_SUP_LIST";
    public static final String SDK_API_GET_FEE_LIST = "SDK_API_GET_FEE_LIST";
    public static final String SDK_API_LOG_OUT = "SDK_API_LOG_OUT";
    public static final String SDK_API_GET_SUPCOUNT = "SDK_API_GET_SUPCOUNT";
    public static final String SDK_API_CHANGE_SIGN_TYPE = "SDK_API_CHANGE_SIGN_TYPE";
    public static final String SDK_H5_AGREEMENT_URL = "SDK_H5_AGREEMENT_URL";
    public static final String SDK_H5_HELP_URL = "SDK_H5_HELP_URL";
    public static final String SDK_H5_INVOICE_URL = "SDK_H5_INVOICE_URL";
    /**
     * SDK_PROP_ keys hold settings rather than addresses; ServerTimeTask reads the NTP one as
     * "host[:port]".
     */
    public static final String SDK_PROP_MANUAL_REFRESH_MIN_SEC = "SDK_PROP_MANUAL_REFRESH_MIN_SEC";
    public static final String SDK_PROP_TICKETSTAT_REFRESH_INTERVAL = "SDK_PROP_TICKETSTAT_REFRESH_INTERVAL";
    public static final String SDK_PROP_NTP_SERVER = "SDK_PROP_NTP_SERVER";
}
