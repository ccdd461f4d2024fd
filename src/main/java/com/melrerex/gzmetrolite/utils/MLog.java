/*
 * Thin wrapper over android.util.Log; exception logs at error level under tag GZQRLib with the
 * stack trace.
 */
package com.melrerex.gzmetrolite.utils;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void exception(Throwable e) {
        Log.e("GZQRLib", String.valueOf(e.getMessage()), e);
    }
}
