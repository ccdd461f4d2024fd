/*
 * Keeps one offline trip record per user in the cache as JSON, keyed by the app user ID joined to
 * a fixed suffix, plus a list of self-service entries under one shared key. saveOfflineData
 * converts an incoming map to OfflineData, marks it not uploaded and stores it. setUploadFlag and
 * isUploaded read that record back to change or test the flag. A record without a user ID is
 * treated as absent: isUploaded reports it as uploaded and setUploadFlag does not store it.
 */
package com.melrerex.gzmetrolite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.bean.OfflineData;
import com.melrerex.gzmetrolite.bean.SelfUpdateCountBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class OfflineUtils {
    private static String offlineTripKey = "key_offline_finish_trip_json";

    public static OfflineData getOfflineData(Context context) {
        // The key is the user ID followed by the suffix, so each user has a separate record. No
        // stored text yields an empty OfflineData instead of null.
        String jsonStr = CacheUtils.with(context).get(GZQRLib.getAppUserId(context) + offlineTripKey);
        if (TextUtils.isEmpty(jsonStr)) {
            return new OfflineData();
        }
        return GsonUtils.toBean(jsonStr, OfflineData.class);
    }

    public static void saveOfflineData(Context context, Map<String, Object> offlineTrip) {
        OfflineData offlineData = GsonUtils.toBean(offlineTrip, OfflineData.class);
        // A freshly saved record counts as pending, so isUploaded returns false until
        // setUploadFlag(context, true) is called.
        offlineData.setUpload(false);
        offlineData.setDealType("03");
        CacheUtils.with(context).put(
                GZQRLib.getAppUserId(context) + offlineTripKey,
                GsonUtils.toString(offlineData));
    }

    public static void setUploadFlag(Context context, boolean flag) {
        OfflineData offlineData = getOfflineData(context);
        // Without a user ID there is no real record, so nothing is written.
        if (!TextUtils.isEmpty(offlineData.getUserid())) {
            offlineData.setUpload(flag);
            CacheUtils.with(context).put(
                    GZQRLib.getAppUserId(context) + offlineTripKey,
                    GsonUtils.toString(offlineData));
        }
    }

    public static boolean isUploaded(Context context) {
        OfflineData data = getOfflineData(context);
        // True when there is no record or no user ID, so "nothing saved" counts as "nothing left
        // to upload".
        return data == null || data.getUserid() == null || data.isUpload();
    }

    public static void recordSelfUpdateCount(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so adding 1 gives 1..12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String json = CacheUtils.with(context).get("key_self_help_count");
            // Each call appends one entry with the month, day and current millis to the stored
            // list; any failure, such as unparsable JSON, is logged and the call records nothing.
            List<SelfUpdateCountBean> list = new Gson().fromJson(json, new SelfUpdateCountListType().getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(new SelfUpdateCountBean(month, day, calendar.getTimeInMillis()));
            CacheUtils.with(context).put("key_self_help_count", GsonUtils.toString(list));
        } catch (Exception e) {
            MLog.exception(e);
        }
    }
}
