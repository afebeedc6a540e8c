/*
 * Copies the cookies held by HttpClient2 into the WebView CookieManager for a page's base address.
 * getBaseUrl trims a URL to scheme and host. syncCookies then replaces the WebView's cookies with
 * the unexpired HttpClient2 ones, all sharing one expiry, and flushes through CookieSyncManager.
 */
package com.dorraria.comm.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorraria.comm.cache.HttpClient2;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * Cookie2操作类
 */
public class CookieUtils {

    private static final String TAG = "i";

    /**
     * 获取url的基础地址
     */
    public static String getBaseUrl(String url) {
        if (StringUtils.isBlank(url)) return null;

        String baseUrl = url;
        int index = url.indexOf('/', 8);
        if (index != -1 && index != url.length() - 1) {
            baseUrl = url.substring(0, index + 1);
        }
        return baseUrl;
    }

    /**
     * 同步Cookie2到WebView
     */
    public static void syncCookies(Context context, String loadurl) {
        if (StringUtils.isBlank(loadurl)) return;
        // createInstance has to run first so that CookieSyncManager.getInstance() at the end has
        // an instance to return.
        CookieSyncManager.createInstance(context);
        CookieManager cookieMgr = CookieManager.getInstance();
        cookieMgr.setAcceptCookie(true);
        List<HttpCookie> cookieList = HttpClient2.getCookies2();
        // With a null or empty list nothing is cleared or set, so the WebView keeps its existing
        // cookies and only the final sync runs.
        if (cookieList != null && !cookieList.isEmpty()) {
            long maxAge = 0l;
            String url = getBaseUrl(loadurl);
            StringBuffer cookieValue = new StringBuffer();
            List<String> pairs = new ArrayList<String>();
            for (HttpCookie item : cookieList) {
                if (item == null) continue;
                if (item.hasExpired()) continue;
                // The longest max-age among live cookies sets a single expiry that is used for
                // every cookie.
                if (maxAge < item.getMaxAge()) {
                    maxAge = item.getMaxAge();
                }
                String key = item.getName();
                String value = item.getValue();
                cookieValue.append(key).append("=").append(value).append(";");
                pairs.add(key + "=" + value + ";");
            }
            // The expiry is TimeUtils' corrected current time in milliseconds plus maxAge seconds
            // times 1000; for example, maxAge 3600 adds 3,600,000.
            long expiresDate = TimeUtils.getCurrentTime() + maxAge * 1000;
            cookieValue.append("expires=").append(expiresDate).append(";");
            // 清空
            cookieMgr.removeAllCookie();
            // 赋值
            for (String pair : pairs) {
                // Each name=value pair is set on the base URL in its own call, each one carrying
                // the shared expires attribute.
                cookieMgr.setCookie(url, pair + "expires=" + expiresDate + ";");
            }
            Logger.debug(TAG, "setCookies() called with: baseUrl = [" + url
                    + "], cookie = [" + cookieValue.toString() + "]");
        }
        CookieSyncManager.getInstance().sync();
    }
}
