/*
 * Lets a task retry itself. The task's failure callbacks are wrapped; while retries remain, a
 * wrapped callback runs the task again instead of reporting. setTask must be called before start.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.chain.Functions;

/**
 * Runs a task; the first `retries` failures through its wrapped callbacks run the task again,
 * later ones reach the callback.
 */
public class RetryTask {
    private int remaining;
    private Runnable task;

    public RetryTask(int retries) {
        remaining = retries;
    }

    private synchronized boolean retry() {
        // Both wrapper kinds share this one counter. With retries 1, the first failure reruns the
        // task and the second reaches the callback.
        return remaining-- > 0;
    }

    public <A, B> Functions.BiConsumer<A, B> wrapBiCallback(Functions.BiConsumer<A, B> callback) {
        return (a, b) -> {
            // start runs the task on the thread that delivered the failure, nested inside that
            // callback.
            if (retry()) start();
            else callback.accept(a, b);
        };
    }

    public <A, B, C> Functions.TriConsumer<A, B, C> wrapTriCallback(Functions.TriConsumer<A, B, C> callback) {
        return (a, b, c) -> {
            if (retry()) start();
            else callback.accept(a, b, c);
        };
    }

    public RetryTask setTask(Runnable task) {
        this.task = task;
        return this;
    }

    public void start() {
        // Throws a NullPointerException when setTask has not been called.
        task.run();
    }
}
