/*
 * A process-wide request counter and an initialisation check.
 */
package com.torderix.sdk.core.manager;

import com.torderix.sdk.core.config.AppConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class SdkState {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /** Numbers the requests, for their log tags. */
    public static int nextSequence() {
        // Returns 1 on the first call; because it is atomic, concurrent callers each get a
        // different number.
        return SEQUENCE.incrementAndGet();
    }

    public static boolean isInitialized() {
        return AppConfig.getAppId() != null;
    }
}
