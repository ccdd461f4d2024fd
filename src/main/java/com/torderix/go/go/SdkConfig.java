/*
 * Singleton holding the debug flag, false by default, and the host's auth listener, null until
 * registerAppAuthListener sets it; plain fields, with no synchronisation.
 */
package com.torderix.go.go;

import com.torderix.go.go.callback.AppAuthListener;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private boolean debug;
    private AppAuthListener appAuthListener;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public AppAuthListener getAppAuthListener() {
        return appAuthListener;
    }

    public void setAppAuthListener(AppAuthListener appAuthListener) {
        this.appAuthListener = appAuthListener;
    }
}
