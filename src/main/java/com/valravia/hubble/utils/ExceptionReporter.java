package com.valravia.hubble.utils;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Caught exceptions of the device-id library: logged, and handed to the crash reporter like the
 * rest of Hubble's caught exceptions.
 */
public class ExceptionReporter {

    public static void report(Throwable throwable) {
        // Null is ignored, so a possibly-null cause can be passed directly.
        if (throwable == null) {
            return;
        }
        Log.w("HubbleDeviceId", "caught", throwable);
        // Reported without rethrowing, so the caller carries on.
        CrashReport.postCatchedException(throwable);
    }
}
