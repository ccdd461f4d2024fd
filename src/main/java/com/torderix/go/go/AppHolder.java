/*
 * Singleton whose getContext reads the context SdkCore.init stored in SdkContext, so it returns
 * null before init.
 */
package com.torderix.go.go;

import android.content.Context;

import com.torderix.go.go.datastore.DataHelper;

public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    /** Drops every stored authorisation, key and count. */
    public void clearCache() {
        DataHelper.clearAll();
    }
}
