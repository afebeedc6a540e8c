// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): the served SDK loads or downloads the X5 browser core, which
// cannot run under Robolectric. This stand-in runs on Android's own android.webkit.WebView instead.
// Without the X5 core there is never an extension: WebView.getX5WebViewExtension() returns null.
package com.tencent.smtt.export.external.extension.interfaces;

/** The X5 core's extra WebView features; absent here. */
public interface IX5WebViewExtension {
}
