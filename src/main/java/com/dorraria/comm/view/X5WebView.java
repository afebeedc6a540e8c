/*
 * Configures a WebView from the smtt SDK the same way from either constructor. init installs a
 * client that keeps link navigation in this view, applies the settings and suppresses long
 * presses. getWebSettings exposes the settings object so callers can change it after construction.
 */
package com.dorraria.comm.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView
{

    /**
     * Loading the URL here and returning true keeps every link inside this same view instead of
     * handing it elsewhere.
     */
    private WebViewClient client = new WebViewClient()
    {
        /**
         * 由当前WebView处理链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            webView.loadUrl(url);
            return true;
        }
    };

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setWebViewClient(client);
        configureSettings();
        setClickable(false);
        // 禁止长按
        setLongClickable(false);
        // setOnLongClickListener makes the view long-clickable again, so long presses reach this
        // listener, which returns true to consume them and block the default long-press handling.
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
    }


    private void configureSettings()
    {
        // Three interface names are removed before any page loads; removeJavascriptInterface is called once for each name.
        removeJavascriptInterface("searchBoxjavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSetting = getSettings();

        webSetting.setBlockNetworkImage(false);

        // The API check guards the mixed-content setting, whose framework constant is only
        // available from Android 5.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) //Android5.0及以上
        {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Remote debugging of web contents is turned on only when the app carries the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setSavePassword(false);
        webSetting.setCacheMode(2);

    }

    /**
     * 获取WebSetting
     */
    public WebSettings getWebSettings()
    {
        return getSettings();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
}
