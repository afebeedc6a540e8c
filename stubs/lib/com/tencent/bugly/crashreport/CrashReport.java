/*
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport). The real
 * library uploads crashes and caught exceptions to the vendor's servers; this stand-in records
 * nothing and sends nothing. Only the members the app calls, written from its callers.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** Would report a caught exception to the vendor; here it is dropped. */
    public static void postCatchedException(Throwable throwable) {
    }

    /** Would start the vendor's crash reporting for appId; here nothing starts. */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    /** Settings handed to initCrashReport; with nothing to configure, they are ignored. */
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }
}
