/*
 * Checks that CrashHandler, installed twice, still passes a crash on a non-main thread to the
 * default uncaught-exception handler that was set before it. The default handler is shared by the
 * whole JVM, so it is saved when the test instance is built and put back after the test.
 */
package com.dorraria.comm.util;

import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the handler that was in
     * place before this test replaced it.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /** A crash off the main thread goes on to the handler that was there before, even after a second install. */
    @Test
    public void backgroundCrashReachesTheEarlierHandler() throws Exception {
        AtomicReference<Throwable> seen = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.set(e));
        CrashHandler.getInstance().install(RuntimeEnvironment.getApplication());
        CrashHandler.getInstance().install(RuntimeEnvironment.getApplication());

        RuntimeException crash = new RuntimeException("worker failed");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // join returns only after the worker has died, and the uncaught handler runs on the worker
        // before that, so seen is already set here.
        worker.join();
        assertSame(crash, seen.get());
    }
}
