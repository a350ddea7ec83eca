/*
 * Runs each submitted Runnable on one shared fixed-size thread pool with one thread more than the
 * processor count, and returns a Future for the task.
 */
package com.garsavel.treehole.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundTaskRunner {
    public static final int CPU_COUNT =  Runtime.getRuntime().availableProcessors();

    private ExecutorService threadPool =
            Executors.newFixedThreadPool(CPU_COUNT + 1);

    /**
     * The Future is raw. Its get() blocks until the task ends and returns null after a normal
     * completion, as with any Runnable given to an ExecutorService.
     */
    public Future submit(Runnable task) {
        return threadPool.submit(task);
    }
}
