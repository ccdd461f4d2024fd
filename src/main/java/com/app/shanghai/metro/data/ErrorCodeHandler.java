/*
 * Formats the error_code string resource with the code as its argument and shows it as a short
 * Toast, so it must be called on the main thread.
 */
package com.app.shanghai.metro.data;

import android.content.Context;
import android.widget.Toast;

import com.app.shanghai.metro.R;

/**
 * Shows the message for a backend reply whose code is not the success code.
 */
public class ErrorCodeHandler {
    public static void handle(Context context, String errCode) {
        Toast.makeText(context, context.getString(R.string.error_code, errCode), Toast.LENGTH_SHORT).show();
    }
}
