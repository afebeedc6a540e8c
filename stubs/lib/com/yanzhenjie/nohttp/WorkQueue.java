// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** What rest.RequestQueue and download.DownloadQueue share: the worker threads and cancelling unfinished work. */
public abstract class WorkQueue<R extends BasicRequest> {

    private static final AtomicInteger THREADS = new AtomicInteger();

    private final ExecutorService executor;
    private final Set<R> unfinished = new LinkedHashSet<>();

    protected WorkQueue(final String threadName, int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName + "-" + THREADS.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Runs work for request on a worker thread; the request counts as unfinished until work returns. */
    protected void execute(final R request, final Runnable work) {
        synchronized (unfinished) {
            unfinished.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    synchronized (unfinished) {
                        unfinished.remove(request);
                    }
                }
            }
        });
    }

    /** Cancels every unfinished request whose cancel sign equals {@code sign}. */
    public void cancelBySign(Object sign) {
        for (R request : snapshot()) {
            Object own = request.getCancelSign();
            if (own == sign || (own != null && own.equals(sign))) {
                request.cancel();
            }
        }
    }

    public void cancelAll() {
        for (R request : snapshot()) {
            request.cancel();
        }
    }

    private List<R> snapshot() {
        synchronized (unfinished) {
            return new ArrayList<>(unfinished);
        }
    }
}
