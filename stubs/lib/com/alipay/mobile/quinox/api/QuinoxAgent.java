/*
 * Stand-in for mPaaS's bundle loader (no registry serves it): the app here is one bundle, so every
 * bundle's Resources are the app's own.
 */
package com.alipay.mobile.quinox.api;

import android.app.Application;
import android.content.res.Resources;

public class QuinoxAgent {
    private static final QuinoxAgent INSTANCE = new QuinoxAgent();

    public static QuinoxAgent getInstance() {
        return INSTANCE;
    }

    public Resources getResourcesByBundle(String bundleName) {
        try {
            return ((Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null)).getResources();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
