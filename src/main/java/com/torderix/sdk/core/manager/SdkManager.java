/*
 * Initialises the SDK: stores the app context, sets the data store mode, then records the app
 * credentials that the rest of the SDK reads.
 */
package com.torderix.sdk.core.manager;

import android.content.Context;

import com.torderix.go.go.SdkContext;
import com.torderix.go.go.datastore.DataHelper;
import com.torderix.sdk.core.config.AppConfig;

/** Starts the ride SDK for an app: its id, API key and the platform's public key. */
public class SdkManager {
    public static void init(Context context, String appId, String apiKey, String publicKey) {
        SdkContext.getInstance().setContext(context);
        DataHelper.initMode();
        // SdkState.isInitialized checks AppConfig's app id, so it reports true only after this
        // line has run.
        AppConfig.set(appId, apiKey, publicKey);
    }

    public static Context getContext() {
        return SdkContext.getInstance().getContext();
    }
}
