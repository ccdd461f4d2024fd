/*
 * Starts a session authorisation through the ride-code core, using either a signer passed with
 * this call or the one already set up.
 */
package com.torderix.sdk.core.manager;

import com.torderix.go.go.util.SdkUtils;
import com.torderix.sdk.core.callback.AuthCallback;
import com.torderix.sdk.core.callback.SyncCallback;
import com.torderix.sdk.core.config.AppConfig;
import com.torderix.util.RideCodeCore;

/** Session authorisation of a user; the host's signer is syncCallback, or the one registered before. */
public class AuthManager {
    /**
     * Created eagerly when the class loads; the class holds no state of its own.
     */
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void authorize(String userId, String cityId, SyncCallback syncCallback, AuthCallback callback, String tag) {
        // With a syncCallback, RideCodeCore installs it as the core's signer before authorising;
        // without one, SdkUtils.sessionAuth runs with whatever signer was set earlier.
        if (syncCallback != null) {
            RideCodeCore.requestSessionAuth(userId, cityId, syncCallback, callback::onSuccess, callback::onFail, tag);
        } else {
            SdkUtils.sessionAuth(AppConfig.account(userId, cityId, null), callback::onSuccess, callback::onFail, tag);
        }
    }
}
