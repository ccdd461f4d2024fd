/*
 * Stand-in for the NetEase device security store (a native library no registry serves): the
 * called members only, over a private SharedPreferences file. Results are 0 on success, 1 when
 * put finds the key already there, -1 when the store is unavailable: like a secure store, it
 * refuses to work on a test-keys (rooted) build.
 */
package com.netease.mobsecurity.interfacejni;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

public class SecurityStore {
    private final SharedPreferences prefs;

    public SecurityStore(Context context) {
        prefs = context.getSharedPreferences("netease_security_store", Context.MODE_PRIVATE);
    }

    private static boolean available() {
        return Build.TAGS == null || !Build.TAGS.contains("test-keys");
    }

    private int write(String key, String value, boolean put) {
        if (!available()) return -1;
        if (put && prefs.contains(key)) return 1;
        return prefs.edit().putString(key, value).commit() ? 0 : -1;
    }

    public int putString(String key, String value) {
        return write(key, value, true);
    }

    public int updateString(String key, String value) {
        return write(key, value, false);
    }

    public int putByteArray(String key, byte[] value) {
        return write(key, Base64.encodeToString(value, Base64.NO_WRAP), true);
    }

    public int updateByteArray(String key, byte[] value) {
        return write(key, Base64.encodeToString(value, Base64.NO_WRAP), false);
    }

    public String getString(String key) {
        return available() ? prefs.getString(key, null) : null;
    }

    public int removeString(String key) {
        if (!available()) return -1;
        return prefs.edit().remove(key).commit() ? 0 : -1;
    }
}
