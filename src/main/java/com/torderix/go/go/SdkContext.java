/*
 * Singleton; getContext is null until setContext runs.
 */
package com.torderix.go.go;

import android.content.Context;

/** Holds the application context the SDK runs in. */
public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private Context context;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed, so a passed Activity is not
        // held; a null argument throws.
        this.context = context.getApplicationContext();
    }
}
