/*
 * Sets up the JSON-POST stack through init, which must run before startRequest and the cookie
 * methods, since the queue and cookie store start out null. startRequest tells the request's
 * callback its URL, tags the request with a new object, queues it and returns that object wrapped
 * in HttpConfig, which cancel later uses to drop it. The cookie store mirrors each cookie into
 * shared preferences and reloads them when built, so a session cookie survives a restart.
 */
package com.dorraria.comm.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorraria.comm.http.core.HttpConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.Logger;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The JSON-POST stack: one request queue, and a cookie store kept across launches (the server's
 * session cookie).
 */
public class HttpClient2 {

    private static final int TIMEOUT = 20 * 1000;
    private static final AtomicInteger sequence = new AtomicInteger();
    private static RequestQueue requestQueue;
    private static CookieStore cookieStore;

    public static void init(Context context, boolean debug) {
        Logger.setDebug(debug);
        cookieStore = new PersistentCookieStore(context);
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                .connectionTimeout(TIMEOUT)
                .readTimeout(TIMEOUT)
                .cookieStore(cookieStore)
                .build());
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Sends the request; its callback hears the result on the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static HttpConfig startRequest(JsonPostRequest request) {
        ResponseCallback callback = request.getCallback();
        callback.setUrl(request.url());
        // A fresh object per call, so cancelling by it drops only this request.
        Object sign = new Object();
        request.setCancelSign(sign);
        requestQueue.add(sequence.incrementAndGet(), request, callback);
        return new HttpConfig(sign);
    }

    public static void cancel(HttpConfig config) {
        if (config != null && requestQueue != null) {
            requestQueue.cancelBySign(config.getSign());
        }
    }

    public static List<HttpCookie> getCookies2() {
        return cookieStore.getCookies();
    }

    public static void clearSessionCookie() {
        cookieStore.removeAll();
    }

    /**
     * Keeps the cookies in memory and in prefs "cookies" (key: site and name; value: path and value).
     */
    private static class PersistentCookieStore implements CookieStore {
        private final CookieStore memory = new CookieManager().getCookieStore();
        private final SharedPreferences prefs;

        PersistentCookieStore(Context context) {
            prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String[] key = entry.getKey().split("\\|", 2);
                String[] value = String.valueOf(entry.getValue()).split("\n", 2);
                if (key.length == 2 && value.length == 2) {
                    HttpCookie cookie = new HttpCookie(key[1], value[1]);
                    cookie.setPath(value[0]);
                    cookie.setVersion(0);
                    memory.add(URI.create(key[0]), cookie);
                }
            }
        }

        private static String key(URI uri, HttpCookie cookie) {
            // getPort() is -1 when the URI names no port, so the port is added only when given;
            // the path is not part of the key, so two cookies of one name on one site share an
            // entry.
            return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + "|" + cookie.getName();
        }

        @Override
        public void add(URI uri, HttpCookie cookie) {
            memory.add(uri, cookie);
            // A cookie with max-age 0 or already expired is the server deleting it, so its saved
            // entry goes; a null path is saved as "/".
            if (cookie.getMaxAge() == 0 || cookie.hasExpired()) {
                prefs.edit().remove(key(uri, cookie)).apply();
            } else {
                prefs.edit().putString(key(uri, cookie), (cookie.getPath() == null ? "/" : cookie.getPath()) + "\n" + cookie.getValue()).apply();
            }
        }

        @Override
        public List<HttpCookie> get(URI uri) {
            return memory.get(uri);
        }

        @Override
        public List<HttpCookie> getCookies() {
            return memory.getCookies();
        }

        @Override
        public List<URI> getURIs() {
            return memory.getURIs();
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            prefs.edit().remove(key(uri, cookie)).apply();
            return memory.remove(uri, cookie);
        }

        @Override
        public boolean removeAll() {
            prefs.edit().clear().apply();
            return memory.removeAll();
        }
    }
}
