// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): the served SDK loads or downloads the X5 browser core, which
// cannot run under Robolectric. This stand-in runs on Android's own android.webkit.WebView instead.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A request a page made, as told to WebViewClient.onReceivedError. */
public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();
}
