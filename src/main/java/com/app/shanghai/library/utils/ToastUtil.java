/*
 * Shows a short toast without needing a caller's context, by finding the running Application
 * through reflection.
 */
package com.app.shanghai.library.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * Shows a short toast from anywhere in the app, on the application's context.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        try {
            // currentApplication is a static method, hence invoke(null); any reflective failure is
            // rethrown as an unchecked exception.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
