/*
 * Polls a condition. Each round drains the main looper's queued tasks, checks the condition and
 * then sleeps 5 ms; it fails with an AssertionError after 30 seconds.
 */
package com.app.shanghai.metro;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds, for replies that come from the stub server. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling first runs the callbacks that were posted to the main looper, so a reply
            // delivered there is visible to the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
