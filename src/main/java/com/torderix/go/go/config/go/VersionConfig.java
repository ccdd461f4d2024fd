/*
 * Passes the SDK version through from SdkInfo, with no caching here.
 */
package com.torderix.go.go.config.go;

import com.torderix.go.go.sdk.go.SdkInfo;

public class VersionConfig {
    public static String getVersion() {
        return SdkInfo.getVersion();
    }
}
