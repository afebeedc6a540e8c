// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): the served SDK loads or downloads the X5 browser core, which
// cannot run under Robolectric. This stand-in runs on Android's own android.webkit.WebView instead.
package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

public final class QbSdk {

    private static final Map<String, Object> tbsSettings = new HashMap<>();

    private QbSdk() {
    }

    /** Keeps the X5 core options; with no X5 core they change nothing. */
    public static void initTbsSettings(Map<String, Object> settings) {
        synchronized (tbsSettings) {
            if (settings != null) {
                tbsSettings.putAll(settings);
            }
        }
    }
}
