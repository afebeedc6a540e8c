/*
 * Lazily creates one shared cached thread pool for background work and holds a Handler on the main
 * looper for posting results back to the UI thread.
 */
package com.dorraria.comm.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static volatile Executor executor;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The volatile read skips the lock once the pool exists; the recheck under the lock stops
     * racing callers from each building a pool.
     */
    public static final Executor getExecutor() {
        if (executor != null) {
            return executor;
        }
        synchronized (ThreadUtils.class) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
        }
        return executor;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
