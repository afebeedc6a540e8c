// Stand-in for Umeng common SDK (com.umeng.umsdk:common, UMConfigure): no Maven registry here serves it, and it is
// an outside analytics service. Nothing is sent anywhere; the calls only record that the SDK was set up.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean logEnabled;
    private static volatile boolean preInitialized;
    private static volatile boolean initialized;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInitialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
