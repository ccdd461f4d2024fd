/*
 * One shared instance records each advert click as a clickStatistics event, labelled with the
 * advert's title.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;

import com.app.shanghai.metro.output.BannerAd;
import com.umeng.analytics.MobclickAgent;

/**
 * Click statistics of the app's adverts, counted by Umeng like MobUtil's events.
 */
public class JiCeUtil {
    private static final JiCeUtil INSTANCE = new JiCeUtil();

    public static JiCeUtil getInstance() {
        return INSTANCE;
    }

    public void clickStatistics(Context context, BannerAd ad) {
        // ad must not be null.
        MobclickAgent.onEvent(context, "clickStatistics", ad.title);
    }
}
