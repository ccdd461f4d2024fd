/*
 * Keeps every entry in a single preference string, newest first and joined by newlines: adding A
 * and then B leaves "B\nA". Entries are never trimmed or deduplicated, and an entry that itself
 * contains a newline can't be told apart from two entries.
 */
package com.app.shanghai.metro.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.shanghai.metro.utils.AppBaseInfoUtil;

/**
 * The station-search history, newest first, kept in the app's preferences.
 */
public class SearchHistory {
    private static final String KEY = "history";
    private final SharedPreferences prefs;

    public SearchHistory(Context context, AppBaseInfoUtil baseInfoUtil) {
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public void add(String entry) {
        String old = prefs.getString(KEY, "");
        // apply() writes to disk asynchronously, but the in-memory value updates at once, so a
        // second add right after still sees the first.
        prefs.edit().putString(KEY, old.isEmpty() ? entry : entry + "\n" + old).apply();
    }
}
