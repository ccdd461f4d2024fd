/*
 * A timed entry also stores an absolute expiry under key + "#expiry", which get checks before
 * reading and deletes together with the value. getInstance returns a new wrapper each call, all
 * over one preferences file.
 */
package com.melrerex.gzmetrolite.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store, in the app's shared preferences; an entry put with a time in seconds
 * is gone after it.
 */
public class CacheStore {
    private static final String EXPIRY = "#expiry";
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gzmetrolite_cache", Context.MODE_PRIVATE);
    }

    public static CacheStore getInstance(Context context) {
        return new CacheStore(context);
    }

    public String get(String key) {
        long expiry = prefs.getLong(key + EXPIRY, 0);
        // 0 means no expiry; with expiry t and now t+1, both entries are removed and null is
        // returned.
        if (expiry != 0 && expiry < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // Drops any old expiry, so a value first put with a time becomes permanent.
        prefs.edit().putString(key, value).remove(key + EXPIRY).apply();
    }

    public void put(String key, String value, int seconds) {
        // The long literal keeps the product from overflowing int: 3,000,000 seconds is
        // 3,000,000,000 ms, past the int range.
        prefs.edit().putString(key, value).putLong(key + EXPIRY, System.currentTimeMillis() + seconds * 1000L).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).remove(key + EXPIRY).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
