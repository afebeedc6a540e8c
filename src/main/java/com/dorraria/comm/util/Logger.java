/*
 * Static front for android.util.Log. Every short-named alias funnels into debug, verbose, info,
 * warn or error. Only debug, verbose and logFull check the debug switch, which starts on until
 * setDebug changes it; info, warn and error always write.
 */
package com.dorraria.comm.util;

import android.util.Log;

/**
 * 日志工具：调试日志只在调试模式下输出
 */
public class Logger {

    private static final String TAG = "tiku";
    private static final int MAX_LENGTH = 3000;
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debugTagged(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /**
     * Logcat cuts long lines, so the text is written in pieces.
     */
    public static void logFull(String tag, String msg) {
        if (!debug || msg == null) {
            return;
        }
        // A 7000-character message becomes three pieces, 0-3000, 3000-6000 and 6000-7000, each
        // written as its own Log.d line. An empty message writes nothing.
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorTagged(String tag, String msg) {
        error(tag, msg);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        // The throwable's toString is the message, and passing the throwable as well makes Log
        // append its stack trace.
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
