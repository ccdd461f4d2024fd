/*
 * Keeps the library's process-wide settings in static fields and in the cache. The full init
 * stores the partner and app ids, requests server-side props from a host chosen by the workspace
 * type, and starts a server time sync; PartnerPropsCallback receives the reply. Other helpers read
 * and write the user id, token and workspace type through the cache, and getUserInfo posts the
 * partner user to the cached user-init endpoint.
 */
package com.melrerex.gzmetrolite;

import android.content.Context;
import android.os.Handler;

import com.melrerex.gzmetrolite.bean.AuthInfo;
import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.CommonUtils;
import com.melrerex.gzmetrolite.utils.DeviceUtils;
import com.melrerex.gzmetrolite.utils.time.ServerTime;
import com.melrerex.gzmetrolite.utils.time.ServerTimeTask;

import java.util.HashMap;
import java.util.Map;

public class GZQRLib {
    public static final String CACHE_GZ_TOKEN = "CACHE_GZ_TOKEN";
    public static final String CACHE_GZ_USERID = "CACHE_GZ_USERID";
    public static final String CACHE_PARTNER_USERID = "CACHE_PARTNER_USERID";
    /**
     * Workspace types: DEV selects the development host and the dev props version, and any other
     * value selects the production ones.
     */
    public static final int DEV = 0;
    public static final String KEY_WORK_SPACE_TYPE = "key_work_space_type";
    public static final int PRODUCE = 1;
    private static String mAppid = null;
    /**
     * Set by either init; setWorkSpaceType and isInit use it, so they need init to have run.
     */
    private static Context mContext = null;
    private static String mPartnerid = null;
    private static int mWorkSpaceType;

    private static void initSm2() {
        // Posts Sm2InitTask after 100 ms on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Sm2InitTask(), 100);
    }

    public static int getWorkSpaceType() {
        return mWorkSpaceType;
    }

    public static void init(Context context) {
        mContext = context;
        DeviceUtils.saveVersionInfo(mContext);
    }

    /**
     * A null context skips the server props request and time sync, but version info is still
     * saved. mobile and userId are the partner's user, initialised once the props are cached.
     */
    public static void init(Context context, String partnerid, String appid, String appsecret, String mobile, String userId, AuthInfo authInfo, int workSpaceType, OnGZQRLibListener listener) {
        mContext = context;
        if (context != null) {
            mPartnerid = partnerid;
            mAppid = appid;
            getPartnerSvrProps(context, partnerid, appid, appsecret, mobile, userId, authInfo, workSpaceType, listener);
            if (!ServerTime.isSynced()) {
                new ServerTimeTask(mContext).execute();
            }
        }
        DeviceUtils.saveVersionInfo(mContext);
    }

    private static void getPartnerSvrProps(Context context, String partnerid, String appid, String mAppSecret, String mobile, String userId, AuthInfo authInfo, int workSpaceType, OnGZQRLibListener listener) {
        String baseUrl;
        if (workSpaceType == DEV) {
            // Hosts can be overridden through system properties; the built-in defaults apply
            // otherwise.
            baseUrl = System.getProperty("metro.host.gzdev", "http://dev-server.example:82");
        } else {
            baseUrl = System.getProperty("metro.host.gztransit", "https://transit-api.example");
        }
        Map<String, Object> params = new HashMap<>();
        // The requested key patterns are joined with commas into a single parameter.
        params.put("keys", CommonUtils.joinWithSeparator(new String[]{"SDK_API_*", "SDK_H5_*", "SDK_PROP_*", "SDK_PROP_QRCODE.LSVER", "SDK_PROP_NTP_SERVER"}, ","));
        params.put("partnerid", partnerid);
        params.put("appid", appid);
        params.put("appsecret", mAppSecret);
        params.put("version", workSpaceType == DEV ? "dev" : "prd");
        HttpClient.post(context, baseUrl + "/base/getPartnerSvrProps", params, new PartnerPropsCallback(context, workSpaceType, userId, listener, partnerid, appid, mobile, authInfo));
    }

    static void getLineStationData(Context context) {
        // Posts an empty body; LineStationCallback receives the response.
        HttpClient.postBody(context, getLineStationUrl(), "", new LineStationCallback(context));
    }

    public static String getLineStationUrl() {
        // Always uses the production host property, whatever the workspace type.
        return System.getProperty("metro.host.gztransit", "https://transit-api.example") + "/base/linestations_cr";
    }

    public static String getPartnerid() {
        return mPartnerid;
    }

    public static String getAppid() {
        return mAppid;
    }

    public static boolean isInit() {
        // True only when the full init has set both ids and a user id is cached.
        return mPartnerid != null && mAppid != null && getAppUserId(mContext) != null;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getAppUserId(Context context) {
        return CacheUtils.with(context).get(CACHE_GZ_USERID);
    }

    public static void setAppUserId(Context context, String userId) {
        CacheUtils.with(context).put(CACHE_GZ_USERID, userId);
    }

    public static void setPartnerUserId(Context context, String userId) {
        CacheUtils.with(context).put(CACHE_PARTNER_USERID, userId);
    }

    public static void setWorkSpaceType(int workSpaceType) {
        mWorkSpaceType = workSpaceType;
        // Also persisted to the cache through mContext, so init must come first.
        CacheUtils.with(mContext).put(KEY_WORK_SPACE_TYPE, mWorkSpaceType);
    }

    public static String getToken(Context context) {
        return CacheUtils.with(context).get(CACHE_GZ_TOKEN);
    }

    public static void setToken(Context context, String token) {
        CacheUtils.with(context).put(CACHE_GZ_TOKEN, token);
    }

    static void getUserInfo(Context context, String partnerid, String appid, String mobile, String userid, AuthInfo authInfo, OnGZQRLibListener listener) {
        String url = CacheUtils.with(context).get(APIConfig.SDK_API_INITAL_USER);
        Map<String, Object> params = new HashMap<>();
        params.put("partnerid", partnerid);
        params.put("appid", appid);
        params.put("partnerUserid", userid);
        params.put("mobile", mobile);
        // Real name and ID number are sent only when authInfo is given.
        if (authInfo != null) {
            params.put("realName", authInfo.getName());
            params.put("certNo", authInfo.getIdcard());
        }
        // The response goes to UserInfoCallback along with the partner user id and the listener.
        HttpClient.post(context, url, params, new UserInfoCallback(context, userid, listener));
    }

    public interface OnGZQRLibListener {
        void onResult(GZQRLibResult result);
    }
}
