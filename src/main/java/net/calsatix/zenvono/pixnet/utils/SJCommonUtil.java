package net.calsatix.zenvono.pixnet.utils;

import android.content.res.Resources;

public class SJCommonUtil {
    public static int dip2px(Resources res, float dp) {
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
