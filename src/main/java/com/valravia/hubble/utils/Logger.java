package com.valravia.hubble.utils;

import android.util.Log;

/**
 * Log of the device-id library (DeviceIdClient, DeviceIDUtils, IDService), under the tag
 * "HubbleDeviceId".
 */
public class Logger {
    private static final String TAG = "HubbleDeviceId";
    /**
     * Off by default, so nothing prints until setLogLevel.
     */
    private static volatile LogLevel level = LogLevel.off;

    public static void setLogLevel(LogLevel logLevel) {
        if (logLevel != null) {
            level = logLevel;
        }
    }

    public static void logInfo(String msg) {
        // Prints at thresholds debug and info. Thresholds error and off suppress it.
        if (LogLevel.info.ordinal() >= level.ordinal()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
