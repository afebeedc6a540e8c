/*
 * A WebView preset for app pages: JavaScript and DOM storage are on, zoom and file access are off,
 * and this object is exposed to page scripts with getToken as its callable method. Single taps
 * reach a ClickListener through a GestureDetector fed from onTouchEvent, and scroll changes reach
 * a ScrollListener. Finished pages run the onPageLoaded hook and then a PageStateListener, and
 * URLs with the bridge prefix go to an OverrideUrlLoadingListener instead of loading. Every
 * loadUrl(String) first syncs cookies for the target URL. Listeners and the token are plain fields
 * that callers may set at any time.
 */
package com.dorraria.comm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorraria.comm.util.CookieUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.WebViewInitializer;

public class CommHtmlView extends WebView implements View.OnLongClickListener {
    /**
     * Page scripts also use this value as the name of this object, so renaming the class changes
     * the name visible to JavaScript.
     */
    public static final String TAG = CommHtmlView.class.getSimpleName();
    /**
     * When true, onTouchEvent consumes nothing and the gesture detector is not fed.
     */
    private boolean touchDisabled = false;
    /**
     * When false, both scroll range methods return 0, leaving no range for the scrollbars to show.
     */
    private boolean scrollbarEnabled = true;

    private GestureDetector gestureDetector;
    private ClickListener clickListener;
    private ScrollListener scrollListener;
    private OverrideUrlLoadingListener overrideUrlListener;
    private PageStateListener pageStateListener;

    /**
     * getToken hands this value to page scripts; it is null until setToken is called.
     */
    private String token;

    /**
     * Every callback returns false, and onTouchEvent ignores the detector's result anyway, so the
     * detector only observes touches. onSingleTapUp is the only callback with an effect.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            if (clickListener != null) {
                clickListener.onClick(CommHtmlView.this);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public CommHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView3(context, attrs);
    }

    public CommHtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView3(context, attrs);
    }


    private void initView3(Context context, AttributeSet attrs) {
        Context appContext = context.getApplicationContext();
        try {
            // A failure here is logged and swallowed, so the view is still built.
            WebViewInitializer.init(getContext());
        } catch (Exception e) {
            Logger.debug(TAG, "initView() called with: e = [" + e + "]");
        }

        // Set before the edit-mode check. onLongClick returns false, so long presses keep their
        // default handling.
        setOnLongClickListener(this);
        // The layout editor stops here, before the settings, the script bridge and the clients are
        // set up.
        if (isInEditMode()) {
            return;
        }

        setLayerType(View.LAYER_TYPE_NONE, null);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);//允许使用js
        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);//不显示缩放按钮
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);  // 8MB
        settings.setSavePassword(false); //不保存密码
        // 禁用文件访问，防止通过 file:// 访问敏感目录
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Exposes this object under TAG. Only methods marked @JavascriptInterface, here getToken,
        // can be called from scripts on current platform levels.
        addJavascriptInterface(this, TAG);
        // 移除 "searchBoxjavaBridge_" 接口
        removeJavascriptInterface("searchBoxjavaBridge_");

        // 移除 "accessibility" 和 "accessibilityTraversal" 接口
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // Must exist before any touch arrives, because onTouchEvent uses it without a null check.
        gestureDetector = new GestureDetector(gestureListener);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug(TAG, "onJsAlert() called with: url = [" + url + "], message = [" + message + "], result = [" + result + "]");
                return super.onJsAlert(view, url, message, result);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                Logger.info(TAG, "onPageFinished");
                // The subclass hook runs before the external listener, so a subclass sees each
                // finished page first.
                onPageLoaded(view, url);
                if (pageStateListener != null) {
                    pageStateListener.onPageFinished2(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Stops the load before the default handling and logging run.
                view.stopLoading();
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.error("onReceivedError() called with: view = [" + view + "], errorCode = [" + errorCode + "], " +
                        "description = [" + description + "], failingUrl = [" + failingUrl + "]");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.error("onReceivedSslError() called with: view = [" + view + "], handler = [" + handler + "], error = [" + error + "]");
                // Any SSL error cancels the load, so the page never proceeds past a certificate
                // problem.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info(TAG, "shouldOverrideUrlLoading() " + " url = " + url);
                // A blank URL is consumed, so nothing is loaded.
                if (StringUtils.isBlank(url)) {
                    return true;
                }
                // Bridge URLs are always consumed, whether or not a listener is set, so they never
                // load as pages.
                if (url.startsWith("kaotu://ktBridge")) {
                    if (overrideUrlListener != null) {
                        overrideUrlListener.onOverrideUrlLoading(url);
                    }
                    return true;
                }
                // Other URLs follow the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        if (scrollbarEnabled) {
            return super.computeHorizontalScrollRange();
        } else {
            return 0;
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        if (scrollbarEnabled) {
            return super.computeVerticalScrollRange();
        } else {
            return 0;
        }
    }

    public ClickListener getOnCommHtmlViewClickListener() {
        return clickListener;
    }

    /**
     * Refuses every focus request made through this overload.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Page JavaScript calls this on a background thread, not the UI thread.
     */
    @JavascriptInterface
    public String getToken() {
        Logger.debug(TAG, "@JavascriptInterface.getToken() called token : " + token);
        return token;
    }

    @Override
    public void loadUrl(String url) {
        Logger.info(TAG, "loadUrl() called with: url = " + url);
        // Only this overload syncs cookies; loadUrl with extra headers and the other load methods
        // bypass it.
        CookieUtils.syncCookies(getContext(), url);
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener hears of the change before the superclass handles it.
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * An empty hook for subclasses, called from onPageFinished before the PageStateListener.
     */
    protected void onPageLoaded(WebView view, String url) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchDisabled) {
            gestureDetector.onTouchEvent(event);

            // On touch down the page is nudged one pixel and back, so the position ends unchanged:
            // scrollY 200 goes to 201, then back to 200.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int top = getScrollY();
                scrollTo(getScrollX(), top + 1);
                scrollTo(getScrollX(), top);
            }
            // Enabled touches still go through WebView's own handling, whatever the detector saw.
            return super.onTouchEvent(event);
        }
        // Disabled touches are reported as not consumed.
        return false;
    }

    public void setOnCommHtmlViewClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnCommHtmlViewScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnNextUrlPageListener(NextUrlPageListener nextUrlPageListener) {
    }

    public void setOnOverrideUrlLoadingListener(
            OverrideUrlLoadingListener overrideUrlLoadingListener) {
        this.overrideUrlListener = overrideUrlLoadingListener;
    }

    public void setOnPageStateListener(PageStateListener pageStateListener) {
        this.pageStateListener = pageStateListener;
    }

    /**
     * Takes effect the next time a scroll range is computed.
     */
    public void setShowScrollbar(boolean b) {
        scrollbarEnabled = b;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public interface ClickListener {
        void onClick(View view);
    }

    public interface ScrollListener {
        void onScrollChanged2(int x, int y, int oldx, int oldy);
    }

    public interface NextUrlPageListener {
    }

    public interface OverrideUrlLoadingListener {
        void onOverrideUrlLoading(String url);
    }

    public interface PageStateListener {
        void onPageFinished2(WebView view, String url);
    }
}
