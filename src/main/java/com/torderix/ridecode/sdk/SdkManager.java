/*
 * Reports that scripting is off, and forwards named events to Logger.d as one line of
 * name/level/type followed by the message.
 */
package com.torderix.ridecode.sdk;

import com.torderix.go.go.util.Logger;

public class SdkManager {
    /** Codes are built in Java here: no script engine runs. */
    public static boolean isScriptEnabled() {
        return false;
    }

    public static void pushEvent(String name, String level, String type, String msg) {
        Logger.d("event " + name + "/" + level + "/" + type + ": " + msg);
    }
}
