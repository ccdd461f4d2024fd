/*
 * Counts down a fixed number of retries, one per check, and reports when the allowance has run
 * out.
 */
package com.torderix.go.go.util;

/** Allows a number of retries; isOut() uses one up and tells when none was left. */
public class RetryCounter {
    private int remaining;

    public RetryCounter(int retries) {
        remaining = retries;
    }

    public synchronized boolean isOut() {
        // Compares the value before decrementing. For example, RetryCounter(2) gives false, false,
        // then true on every later call.
        return remaining-- <= 0;
    }
}
