/*
 * A static logging facade over android.util.Log. Three on/off flags come from a bit mask, set in
 * the static initializer from the default and again in setLogLevel. Each method writes only when
 * its flag is set and replaces a null message with an empty one.
 */
package com.valravia.xg.push.util;

import android.util.Log;

public class PushLogger {
    private static final String TAG = "a";

    // 日志开关位掩码：2 为 debug，4 为 info，16 为 error
    private static int logLevel = 31;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean errorEnabled = false;

    static {
        int bit1 = logLevel & 1;
        // With the default 31 (binary 11111), 31&2, 31&4 and 31&16 are all nonzero, so debug, info
        // and error all start enabled.
        debugEnabled = (logLevel & 2) > 0;
        infoEnabled = (logLevel & 4) > 0;
        int bit8 = logLevel & 8;
        errorEnabled = (logLevel & 16) > 0;
    }

    public static void debug(String TAG, String msg) {
        if (debugEnabled) {
            if (msg == null) {
                msg = "";
            }
            Log.d(TAG, msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (infoEnabled) {
            if (msg == null) {
                msg = "";
            }
            Log.i(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (errorEnabled) {
            if (msg == null) {
                msg = "";
            }
            Log.e(TAG, msg);
        }
    }

    /**
     * This overload logs under the class's own tag instead of one passed in by the caller.
     */
    public static void error(String msg) {
        if (errorEnabled) {
            if (msg == null) {
                msg = "";
            }
            Log.e(TAG, msg);
        }
    }

    /**
     * For example, 20 gives 20&2=0 (debug off), 20&4=4 (info on) and 20&16=16 (error on).
     */
    public static void setLogLevel(int logSetting) {
        logLevel = logSetting;
        int bit1 = logSetting & 1;
        debugEnabled = (logSetting & 2) > 0;
        infoEnabled = (logSetting & 4) > 0;
        int bit8 = logSetting & 8;
        errorEnabled = (logSetting & 16) > 0;
    }

}
