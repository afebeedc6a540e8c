/*
 * Shows a web page in a fragment with a title bar, a progress bar and a load-failure view.
 * Arguments are read in onCreate, views are bound in onCreateView, and onActivityCreated
 * configures the WebView, installs both clients and loads the URL, so the WebView must exist
 * before that last step. PageWebViewClient switches between the page and the failure container by
 * network state and calls the onPageLoading and onPageLoaded hooks, while ChromeClient drives the
 * progress bar, the title and a per-URL title cache. Subclasses change behavior through
 * interceptUrl, the two hooks and the client factories; the WebView is destroyed in onDestroy.
 */
package com.dorraria.comm.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.StyleIds;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.permission.PermissionHelper;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.CookieUtils;
import com.dorraria.comm.util.ImageUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.NetworkUtils;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.util.video.CustomViewHandler;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.comm.view.DataLoadDefaultView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class CommWebFragment extends BaseFragment {
    private static final String TAG = CommWebFragment.class.getSimpleName();
    /**
     * Fixed title from the arguments; when non-empty, page titles never replace it.
     */
    private String webName;
    protected String url;
    private boolean hideTitle;
    private TextView titleView;
    private boolean hideProgress;
    private CommTitleBarView titleBar;
    protected WebView webView;
    protected ProgressBar progressBar;
    private WebChromeClient chromeClient;
    /**
     * Read in onPageFinished, where a false value makes the WebView visible.
     */
    private boolean pageLoading;
    /**
     * False from onPageStarted until onPageFinished or either onReceivedError overload runs.
     */
    private boolean pageFinished;
    private CustomViewHandler customViewHandler;
    private FrameLayout containerLayout;
    /**
     * Page title keyed by URL, filled by onReceivedTitle and read back in onPageStarted, so
     * revisiting a URL shows its title before the page reports it again.
     */
    private HashMap<String, String> titleCache = new HashMap<String, String>();
    private DataLoadDefaultView loadFailView;
    /**
     * -1 leaves the WebView background alone; only values of zero or more are applied in
     * onActivityCreated.
     */
    private int backgroundColor = -1;

    /**
     * Built lazily on first use; at that moment it replaces everything in the container, and its
     * retry button reloads whatever url holds at click time.
     */
    private DataLoadDefaultView getLoadFailView() {
        if (loadFailView == null) {
            loadFailView = new DataLoadDefaultView(getActivity());
            loadFailView.showError("加载失败", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    loadUrl2(url);
                }
            });
            if (containerLayout != null) {
                containerLayout.removeAllViews();
                containerLayout.addView(loadFailView);
            }
        }
        return loadFailView;
    }

    /**
     * Must run before onActivityCreated uses webView, titleView and progressBar. The back arrow
     * goes through handleBack, so it steps back in web history before leaving the fragment.
     */
    private void bindViews(View view) {
        titleBar = (CommTitleBarView) view.findViewById(ViewIds.titleBar);
        webView = (WebView) view.findViewById(ViewIds.webView);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        titleView = titleBar.getTitleView();
        containerLayout = (FrameLayout) view.findViewById(ViewIds.webContainer);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * Asks for storage permission first. The rationale dialog reuses this same callback so a later
     * answer lands here again; on grant the image is saved through ImageUtils and the result shown
     * as a toast, and when the user has blocked the prompt the app settings screen is opened.
     */
    private void saveImage(String picture) {
        PermissionHelper.request(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onShowRationale(List<String> permissions) {
                PermissionHelper.showRationaleDialog(CommWebFragment.this.getActivity(),
                        PermissionHelper.getPermissionNames(permissions) + "保存图片哦~", this, permissions);
            }

            @Override
            public void onDenied(List<String> permissions) {
                super.onDenied(permissions);
                ToastUtils.showToast("没有权限，无法保存图片哦~");
            }

            @Override
            public void onGranted(List<String> permissions) {
                super.onGranted(permissions);
                if (ImageUtils.saveBitmapToGallery(CommWebFragment.this.getActivity(), picture)) {
                    ToastUtils.showToast("保存成功");
                } else {
                    ToastUtils.showToast("保存失败");
                }
            }

            @Override
            public void onNeverAskAgain(List<String> permissions) {
                super.onNeverAskAgain(permissions);
                PermissionHelper.openSettings(CommWebFragment.this.getActivity(), 528);
            }
        }, PermissionHelper.STORAGE);
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void showWebView() {
        if (containerLayout != null) {
            containerLayout.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadError() {
        if (containerLayout != null) {
            containerLayout.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All values are optional: missing flags default to false and missing strings stay null.
        if (getArguments() != null) {
            webName = getArguments().getString("web_name");
            url = getArguments().getString("web_url");
            hideTitle = getArguments().getBoolean("hide_title", false);
            getArguments().getBoolean("back_to_main");
            hideProgress = getArguments().getBoolean("hide_progress", false);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureSettings(webView.getSettings());
        initWebViewClient();
        initChromeClient();
        // Removes interface names that some older platform WebViews inject into every page, before
        // the bridge is added under its own name.
        webView.removeJavascriptInterface("searchBoxjavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        JsBridge jsBridge=new JsBridge();
        webView.addJavascriptInterface(jsBridge, "baijia");

        // Without a URL the fragment shows a toast and leaves at once instead of showing an empty
        // page.
        if (!TextUtils.isEmpty(url)) {
            loadUrl2(url);
        } else {
            ToastUtils.showToast(getString(StyleIds.urlEmpty));
            popBack();
        }
        // A non-empty name fixes the title; otherwise ChromeClient fills it from the page.
        if (!TextUtils.isEmpty(webName)) {
            titleView.setText(webName);
        }
        if (hideTitle) {
            titleView.setVisibility(View.GONE);
        }
        if (hideProgress) {
            progressBar.setVisibility(View.GONE);
        }
        if (backgroundColor >= 0) {
            webView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and views are bound immediately so the fields are set before
        // onActivityCreated.
        View view = inflater.inflate(LayoutIds2.commWebFragment, null);
        bindViews(view);
        return view;
    }

    /**
     * Nulls the field after destroying so later calls see no WebView: goBack returns false and
     * loadUrl2 fails inside its catch.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Cookies are synced for the URL before loading so the request carries them. url is updated
     * only after loadUrl returns, so retry and title logic keep the previous value when loading
     * throws; any exception, including a null webView after destroy, is only logged.
     */
    public void loadUrl2(String url) {
        try {
            Logger.debug(TAG, "loadUrl url=" + url);
            CookieUtils.syncCookies(ContextUtils.getAppContext(), url);
            webView.loadUrl(url);
            setUrl(url);
        } catch (Exception e) {
            Logger.debug(TAG, "loadUrl() called with: url = [" + url + "] e: " + e);
        }
    }

    /**
     * The returned client reaches the fragment through a SoftReference; override to supply a
     * different client.
     */
    protected WebViewClient createWebViewClient() {
        return new PageWebViewClient(new SoftReference<CommWebFragment>(this));
    }

    /**
     * Created once and reused, so repeated initChromeClient calls install the same instance.
     */
    protected WebChromeClient getWebChromeClient() {
        if (chromeClient == null) {
            chromeClient = new ChromeClient();
        }
        return chromeClient;
    }

    /**
     * Returns true when the WebView consumed the back step by moving to the previous history
     * entry.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always reports the back press as handled: web history first, otherwise the fragment is
     * popped.
     */
    protected boolean handleBack() {
        if (!goBack()) {
            popBack();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    /**
     * Long-pressing an image whose source is non-empty and does not start with "http" offers to
     * save it, so any http or https address is skipped. Returning false leaves the default
     * long-click handling in place.
     */
    protected void initLongClickListener() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String picture = result.getExtra();
                    Logger.debug(TAG, "onLongClick() called with: picture = [" + picture + "]");
                    if (!TextUtils.isEmpty(picture) && !picture.startsWith("http")) {
                        MessageDialog dialog = new MessageDialog(getActivity(), "保存图片到本地？", "", false);
                        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                saveImage(picture);
                            }
                        });
                        dialog.show();
                    }
                }
                return false;
            }
        });
    }

    protected void initChromeClient() {
        webView.setWebChromeClient(getWebChromeClient());
    }

    /**
     * Besides the settings, this installs the long-press listener, so an override that skips super
     * also loses image saving.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void configureSettings(WebSettings settings) {
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging of page contents is on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(
                    (ContextUtils.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages are loaded from the network rather than from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString());
        settings.setSavePassword(false);
        // File access is switched off, including access from file URLs on API 16 and above.
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        initLongClickListener();
    }

    protected void initWebViewClient() {
        webView.setWebViewClient(createWebViewClient());
    }

    /**
     * Hook called after a page finishes or fails; url is null when the newer onReceivedError
     * overload reports the failure.
     */
    public void onPageLoaded(WebView webView, String url) {

    }

    /**
     * Hook called at each page start, after pageFinished is reset.
     */
    public void onPageLoading(WebView webView, String url) {

    }

    /**
     * Return true to stop the WebView from loading url; consulted only while the fragment
     * reference is alive and url is non-empty.
     */
    protected boolean interceptUrl(String url) {
        return false;
    }

    public class PageWebViewClient extends WebViewClient {

        /**
         * Each use of this reference checks for null before touching the fragment's fields.
         */
        private SoftReference<CommWebFragment> fragmentRef;

        protected PageWebViewClient(SoftReference<CommWebFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap loadedIcon) {
            super.onPageStarted(webView, url, loadedIcon);
            // The WebView is made visible as soon as loading starts.
            webView.setVisibility(View.VISIBLE);
            CommWebFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.pageLoading = false;
                // With no fixed name, the cached title for this URL is shown until onReceivedTitle
                // supplies the new one; an uncached URL clears the title.
                if (titleView != null && TextUtils.isEmpty(webName)) {
                    titleView.setText(fragment.titleCache.get(url));
                }
            }
            pageFinished = false;
            onPageLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Offline at finish time, the failure container replaces the page; online, the page is
            // shown and the container hidden. pageFinished and the hook run in both cases.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                getLoadFailView().showError(getString(StyleIds.networkError), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                showLoadError();
            } else {
                CommWebFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    if (!fragment.pageLoading) {
                        if (fragment.webView != null) {
                            fragment.webView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                showWebView();
            }

            pageFinished = true;
            onPageLoaded(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.error(TAG, "onReceivedError() 111 called with: webView = [" + view + "], errorCode = [" + errorCode + "], description = [" + description + "], failingUrl = [" + failingUrl + "]");
            // Errors switch to the failure view only when the device is offline; with a network
            // the WebView keeps whatever it rendered.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showLoadError();
            }
            pageFinished = true;
            onPageLoaded(view, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            if (oldScale != newScale) {
                view.setInitialScale((int) oldScale);
            }
            Logger.debug(TAG, "-------onScaleChanged:" + oldScale + "---newScale:" + newScale);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(TAG, "shouldOverrideUrlLoading() called with:  url = [" + url + "]");
            CommWebFragment fragment = fragmentRef.get();
            // Returning true here means interceptUrl handled the URL and the WebView loads
            // nothing.
            if (fragment != null && url != null) {
                Logger.debug(TAG, "shouldOverrideUrlLoading url=" + url);
                if (StringUtils.isNotEmpty(url) && interceptUrl(url)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.error(TAG, "onReceivedError() 222 called with: webView = [" + view + "], webResourceRequest = [" + request + "], webResourceError = [" + error + "]");
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showLoadError();
            }
            pageFinished = true;
            // This overload has no failing URL to pass, so the hook receives null.
            onPageLoaded(view, null);
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public View getVideoLoadingProgressView() {
            // A blank full-size layout is shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            Logger.debug(TAG, "onHideCustomView() called");
            // Custom views are passed on only when customViewHandler is set; the same check guards
            // onShowCustomView.
            if (customViewHandler != null) {
                customViewHandler.hideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.debug(TAG, "onProgressChanged() called with:  newProgress = [" + newProgress + "]");
            // hideProgress keeps the bar hidden at every step; otherwise 100 hides it and any
            // lower value, e.g. 40, shows it at that value.
            if (hideProgress) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is shown only without a fixed name, but it is cached under the
            // current URL either way.
            if (titleView != null && TextUtils.isEmpty(webName)) {
                titleView.setText(title);
            }
            titleCache.put(view.getUrl(), title);
        }

        /**
         * @param view     显示视屏的控件
         * @param callback 回调对象
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Logger.debug(TAG, "onShowCustomView() called with: view = [" + view + "], callback = [" + callback + "]");
            if (customViewHandler != null) {
                customViewHandler.showCustomView(view, callback);
            }
        }
    }

    public class JsBridge{

    }
}
