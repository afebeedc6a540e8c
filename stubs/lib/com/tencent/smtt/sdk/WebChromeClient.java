// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): the served SDK loads or downloads the X5 browser core, which
// cannot run under Robolectric. This stand-in runs on Android's own android.webkit.WebView instead.
package com.tencent.smtt.sdk;

/** Told of a WebView's load progress; WebView passes on the calls of its Android WebView. */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
