/*
 * Wraps the CacheStore singleton for one Context and stores every value as a string. with() binds
 * the context, and each method then fetches CacheStore.getInstance(context) again. Integers are
 * written through String.valueOf and parsed back when read, and reads turn a missing entry into ""
 * or 0, so callers need no null checks. clearUserInfo removes only its four fixed user and token
 * keys, while clear wipes the whole store.
 */
package com.melrerex.gzmetrolite.utils;

import android.content.Context;

import com.melrerex.gzmetrolite.utils.cache.CacheStore;

public class CacheUtils {
    private Context context;

    public void clear() {
        CacheStore.getInstance(context).clear();
    }

    public void clearUserInfo() {
        CacheStore.getInstance(context).remove("CACHE_PARTNER_USERID");
        CacheStore.getInstance(context).remove("CACHE_GZ_TOKEN");
        CacheStore.getInstance(context).remove("CACHE_GZ_USERID");
        CacheStore.getInstance(context).remove("key_user_qrcode_data");
    }

    /**
     * A missing key yields "" rather than null, so callers can test the result with
     * CommonUtils.isEmpty.
     */
    public String get(String cacheKey) {
        String value = CacheStore.getInstance(context).get(cacheKey);
        return value == null ? "" : value;
    }

    /**
     * A missing key (null) or text such as "abc" makes Integer.valueOf throw
     * NumberFormatException, which is logged, and 0 is returned, so the boxed result is never
     * null.
     */
    public Integer getInt(String cacheKey) {
        String value = CacheStore.getInstance(context).get(cacheKey);
        int result = 0;
        try {
            result = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            MLog.exception(e);
        }
        return result;
    }

    public void put(String cacheKey, int value) {
        CacheStore.getInstance(context).put(cacheKey, String.valueOf(value));
    }

    public void put(String cacheKey, int value, int cacheTime) {
        CacheStore.getInstance(context).put(cacheKey, String.valueOf(value), cacheTime);
    }

    public void put(String cacheKey, String cacheValue) {
        CacheStore.getInstance(context).put(cacheKey, cacheValue);
    }

    public void put(String cacheKey, String cacheValue, int cacheTime) {
        CacheStore.getInstance(context).put(cacheKey, cacheValue, cacheTime);
    }

    public void remove(String cacheKey) {
        CacheStore.getInstance(context).remove(cacheKey);
    }

    /**
     * Use this factory rather than new CacheUtils(): every instance method passes context to
     * CacheStore.getInstance, and only this method sets it.
     */
    public static CacheUtils with(Context context) {
        CacheUtils cacheUtils = new CacheUtils();
        cacheUtils.context = context;
        return cacheUtils;
    }
}
