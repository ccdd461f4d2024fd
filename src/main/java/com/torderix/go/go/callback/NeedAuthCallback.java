/*
 * SdkManager holds one of these at a time, and setting a new one replaces the old.
 */
package com.torderix.go.go.callback;

/** Asks the host app to sign for a session authorisation; the host answers through callback. */
public interface NeedAuthCallback {
    void onNeedAuth(String signInfo, String authType, String serviceCode, String userId, String cityCode,
                    AppSignCallback callback);
}
