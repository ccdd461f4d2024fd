/*
 * Runs a task while catching its runtime exceptions, and passes only a limited number of callback
 * calls through. Call wrap to get the callbacks, prepare to set the task, then execute.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.chain.Functions;
import com.torderix.go.go.functions.consumer.Consumer2;
import com.torderix.go.go.functions.consumer.Consumer4;

/**
 * Runs a task, handing what it throws to an error handler; the callbacks it wraps pass on at most
 * `times` calls, so a task answers its waiters once.
 */
public class SafeExecutor {
    private int remaining;
    private Functions.Consumer<Throwable> onError;
    private Runnable task;

    public SafeExecutor(int times) {
        remaining = times;
    }

    private synchronized boolean pass() {
        // The counter is shared by every callback this instance wraps. With times 1, the first
        // call passes and every later one is silently dropped.
        return remaining-- > 0;
    }

    public <A, B> Consumer2<A, B> wrap(Consumer2<A, B> callback, Functions.Consumer<Throwable> onError) {
        // Each wrap call replaces the handler, so execute reports to the handler from the latest
        // wrap.
        this.onError = onError;
        return (a, b) -> {
            if (pass()) callback.accept(a, b);
        };
    }

    public <A, B, C, D> Consumer4<A, B, C, D> wrap(Consumer4<A, B, C, D> callback, Functions.Consumer<Throwable> onError) {
        this.onError = onError;
        return (a, b, c, d) -> {
            if (pass()) callback.accept(a, b, c, d);
        };
    }

    public SafeExecutor prepare(Runnable task) {
        this.task = task;
        return this;
    }

    public void execute() {
        try {
            task.run();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; Errors still propagate. With no wrap call, onError
            // stays null and the exception is dropped.
            if (onError != null) onError.accept(e);
        }
    }
}
