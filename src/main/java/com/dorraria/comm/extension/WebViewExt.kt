package com.dorraria.comm.extension

import android.webkit.WebView
import android.webkit.WebViewClient

fun WebView.setOnPageFinished(action: () -> Unit) {
    // This replaces any existing webViewClient, so only the last action set here runs.
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            action.invoke()
        }
    }
}

fun WebView.loadHtml(html: String) {
    // Passed as-is with an explicit UTF-8 encoding: loadData would read the HTML as a data URL,
    // cutting it at "#" and decoding "%" escapes.
    loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}

/**
 * 使 WebView 背景透明
 */
fun WebView.removeBackground() {
    // Runs after every page finish, when the body exists.
    setOnPageFinished {
        evaluateJavascript(
            "document.querySelector(\"body\")" +
                    ".setAttribute(\"style\", \"background: none !important\")",
            null
        )
    }
}
