package com.dorraria.comm.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * One-time WebView setup before the first WebView of the process is created.
 */
public class WebViewInitializer {

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before the setup runs, so later calls return at once even if the setup throws.
        initialized = true;
        // Each process of the app needs its own WebView data folder.
        if (Build.VERSION.SDK_INT >= 28) {
            String process = AppUtils.getProcessName(context);
            if (!context.getPackageName().equals(process)) {
                // The default process keeps the default folder and other processes add their name
                // as a suffix. This must run before the process creates its first WebView, or it
                // throws IllegalStateException.
                WebView.setDataDirectorySuffix(process);
            }
        }
        // Remote debugging follows the Logger switch as it is at the first call only.
        WebView.setWebContentsDebuggingEnabled(Logger.isDebug());
    }
}
