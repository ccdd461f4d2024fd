/*
 * The parsed reply of the pre-ride check; duration stays 0 when the reply omits it.
 */
package com.torderix.unicomsdk.card.model;

/** How long (ms) the check's answer may be kept. */
public class PreCheckResult {
    private long duration;

    public long getDuration() {
        return duration;
    }
}
