/*
 * Each call opens the named private preferences file and reads or changes one key in it.
 */
package com.torderix.go.go.datastore;

import android.content.Context;

/** Private SharedPreferences files, one value per key. */
public class PrefStore {
    public static void write(Context context, String file, String key, String value) {
        // commit writes synchronously and blocks the caller until the file is saved; its boolean
        // result is ignored.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String read(Context context, String file, String key) {
        // A key that is missing gives null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String file, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void clear(Context context, String file) {
        // Removes every key in that file, not only the SDK's own ones.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
