/*
 * Exposes the shared RetryCounter in this package, passing the retry count straight through.
 */
package com.torderix.ridecode.sdk.util;

public class RetryCounter extends com.torderix.go.go.util.RetryCounter {
    public RetryCounter(int retries) {
        super(retries);
    }
}
