/*
 * Thin layer over core state: session-expiry checks go to SessionAuthManager.handleErrorCode, and
 * request sequence numbers come from SdkState.
 */
package com.torderix.ridecode.sdk.core;

import com.torderix.go.go.auth.SessionAuthManager;
import com.torderix.sdk.core.manager.SdkState;

public class SdkContext {
    /** True for a code that ends the session (the stored session is then cleared). */
    public static boolean checkSessionExpired(String errorCode) {
        return SessionAuthManager.handleErrorCode(errorCode);
    }

    public static int nextSequence() {
        return SdkState.nextSequence();
    }
}
