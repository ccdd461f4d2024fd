/*
 * Sends trace messages to Logger.d unchanged.
 */
package com.torderix.ridecode.sdk.util;

import com.torderix.go.go.util.Logger;

public class Tracer {
    public static void trace(String msg) {
        Logger.d(msg);
    }
}
