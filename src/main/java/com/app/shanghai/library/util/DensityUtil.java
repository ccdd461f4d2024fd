/*
 * Converts dp to pixels by the display density, rounding to nearest: 10 dp at density 2.75 gives
 * 27.5 + 0.5, which casts to 28.
 */
package com.app.shanghai.library.util;

import android.content.Context;

/**
 * dp to pixels at the device's density.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
