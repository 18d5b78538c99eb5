/*
 * Lazily creates one shared instance whose cached thread pool runs each submitted job on a
 * background thread.
 */
package com.dalsabex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton pool for short background jobs such as writing a crash log.
 */
public class ThreadPoolUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThreadPoolUtils instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {}

    public static ThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
