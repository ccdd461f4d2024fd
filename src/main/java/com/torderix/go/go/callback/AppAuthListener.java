/*
 * Receives the fields to sign and returns the result through the AuthApply passed along with them.
 */
package com.torderix.go.go.callback;

/** The host app's signer, registered through SdkCore.registerAppAuthListener (see NeedAuthCallback). */
public interface AppAuthListener {
    void onAppAuth(String signInfo, String authType, String serviceCode, String userId, String cityCode,
                   AuthApply authApply);
}
