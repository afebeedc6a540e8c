/*
 * Writes Android log messages only when the message's level value is at least the configured
 * minimum. The minimum is static, starts as LogLevel.off and changes only through setLevel.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Log;

import com.valravia.hubble.sdk.model.LogLevel;

public class LogUtils {
    private static String defaultTag = "HubbleStatisticsSDK";
    private static LogLevel level = LogLevel.off;

    public static void debug(String msg) {
        debugWithTag(defaultTag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        // The same test appears in every method: a lower configured level value lets more levels
        // through.
        if (LogLevel.debug.getValue() >= level.getValue()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        errorWithTag(defaultTag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        if (LogLevel.error.getValue() >= level.getValue()) {
            Log.e(tag, msg);
        }
    }

    public static LogLevel getLevel() {
        return level;
    }

    public static void info(String msg) {
        infoWithTag(defaultTag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (LogLevel.info.getValue() >= level.getValue()) {
            Log.i(tag, msg);
        }
    }

    public static void setLevel(LogLevel lv) {
        level = lv;
    }
}
