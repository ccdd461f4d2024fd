package com.zenvono.library.util;

import android.content.Context;

public class DeviceUtils {
    /** The app's version name, or null. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
