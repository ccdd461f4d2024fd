/*
 * Runs tasks on one shared cached thread pool, which starts threads on demand and reuses idle
 * ones.
 */
package com.torderix.go.go.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
