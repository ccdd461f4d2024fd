/*
 * The SDK passes the user and the app id, and the host answers through listener.
 */
package com.torderix.unicomsdk.yisdkinterface;

/** The host app's handler for opening (dredging) a user's account. */
public interface OnAppDredgeCallBack {
    void onAppDredge(String userId, String appId, DredgeBackListener listener);
}
