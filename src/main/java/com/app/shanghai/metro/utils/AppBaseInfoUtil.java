/*
 * Keeps the Context it is given, as the basis for app-wide information.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;

/**
 * The app's base information, shared through the app component.
 */
public class AppBaseInfoUtil {
    private final Context context;

    public AppBaseInfoUtil(Context context) {
        this.context = context;
    }
}
