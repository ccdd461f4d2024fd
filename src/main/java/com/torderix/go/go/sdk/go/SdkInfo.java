package com.torderix.go.go.sdk.go;

public class SdkInfo {
    public static String getVersion() {
        return "1.0.1";
    }
}
