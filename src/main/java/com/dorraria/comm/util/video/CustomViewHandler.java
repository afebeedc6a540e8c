/*
 * Declares two public entry points: one receives a view together with a WebChromeClient custom
 * view callback, and the other takes no arguments.
 */
package com.dorraria.comm.util.video;

import android.view.View;
import android.webkit.WebChromeClient;

public class CustomViewHandler {
    public void hideCustomView() {
        throw null;
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        throw null;
    }
}
