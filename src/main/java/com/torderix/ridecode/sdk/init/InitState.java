/*
 * Reports whether the SDK is initialised, as SdkState records it.
 */
package com.torderix.ridecode.sdk.init;

import com.torderix.sdk.core.manager.SdkState;

public class InitState {
    public static boolean isInitialized() {
        return SdkState.isInitialized();
    }
}
