// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Entry point: initialize once (Application.onCreate), then make queues that run requests. */
public final class NoHttp {

    private static volatile InitializationConfig config;
    private static volatile OkHttpClient client;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        initialize(InitializationConfig.newBuilder(context).build());
    }

    public static void initialize(InitializationConfig initializationConfig) {
        final CookieManager cookieManager =
                new CookieManager(initializationConfig.getCookieStore(), CookiePolicy.ACCEPT_ALL);
        client = new OkHttpClient.Builder()
                .connectTimeout(initializationConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(initializationConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(initializationConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new CookieInterceptor(cookieManager))
                .build();
        config = initializationConfig;
    }

    public static InitializationConfig getInitializeConfig() {
        checkInitialized();
        return config;
    }

    public static Context getContext() {
        return getInitializeConfig().getContext();
    }

    /** A queue running up to 3 requests at once. */
    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        checkInitialized();
        return new RequestQueue(threadPoolSize);
    }

    /** A queue running up to 3 downloads at once. */
    public static DownloadQueue newDownloadQueue() {
        return newDownloadQueue(3);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        checkInitialized();
        return new DownloadQueue(threadPoolSize);
    }

    static OkHttpClient client() {
        checkInitialized();
        return client;
    }

    private static void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException("Please call NoHttp.initialize() first.");
        }
    }

    /**
     * Sends the cookie store's cookies for each URL (as plain name=value pairs) and stores the cookies each response
     * sets, redirects included. The CookieManager parses Set-Cookie and fills in the cookie's domain and path.
     */
    private static final class CookieInterceptor implements Interceptor {

        private final CookieManager cookieManager;

        CookieInterceptor(CookieManager cookieManager) {
            this.cookieManager = cookieManager;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            URI uri = request.url().uri();
            StringBuilder header = new StringBuilder();
            String own = request.header("Cookie");
            if (own != null && !own.isEmpty()) {
                header.append(own);
            }
            for (HttpCookie cookie : cookieManager.getCookieStore().get(uri)) {
                if (!sendable(cookie, request.url())) {
                    continue;
                }
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (header.length() > 0) {
                request = request.newBuilder().header("Cookie", header.toString()).build();
            }
            Response response = chain.proceed(request);
            cookieManager.put(uri, response.headers().toMultimap());
            return response;
        }

        private static boolean sendable(HttpCookie cookie, HttpUrl url) {
            if (cookie.hasExpired() || (cookie.getSecure() && !url.isHttps())) {
                return false;
            }
            String path = cookie.getPath();
            return path == null || path.isEmpty() || url.encodedPath().startsWith(path);
        }
    }
}
