/*
 * Posts a task to the main looper's queue, to run later on the UI thread.
 */
package com.torderix.go.go.util;

import android.os.Handler;
import android.os.Looper;

public class UiThread {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
