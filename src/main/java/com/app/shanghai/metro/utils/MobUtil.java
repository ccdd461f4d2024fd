/*
 * Each static method reports one Umeng event through MobclickAgent, with the caller's label. The
 * event id is the string literal inside the method, which matches the method's name. Renaming a
 * method therefore leaves its event id unchanged.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events, counted by Umeng under the method's name with a label.
 */
public class MobUtil {
    public static void screenShot(Context context, String label) {
        MobclickAgent.onEvent(context, "screenShot", label);
    }

    public static void screenShotShare(Context context, String label) {
        MobclickAgent.onEvent(context, "screenShotShare", label);
    }

    public static void onQrTopBannerEvent(Context context, String label) {
        MobclickAgent.onEvent(context, "onQrTopBannerEvent", label);
    }

    public static void onQrTopEvent(Context context, String label) {
        MobclickAgent.onEvent(context, "onQrTopEvent", label);
    }
}
