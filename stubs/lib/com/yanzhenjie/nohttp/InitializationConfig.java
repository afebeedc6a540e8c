// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;

/**
 * NoHttp's settings: timeouts in milliseconds (10 s each unless set) and the cookie store. Cookies are kept through
 * a java.net.CookieManager over the given java.net.CookieStore (in memory unless set): each response's Set-Cookie
 * headers go into the store, and each request gets the store's cookies for its URL.
 */
public final class InitializationConfig {

    private final Context context;
    private final int connectTimeout;
    private final int readTimeout;
    private final CookieStore cookieStore;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        // With no store set, cookies here live in memory only; NoHttp's default keeps them in a
        // database.
        cookieStore = builder.cookieStore != null ? builder.cookieStore : new CookieManager().getCookieStore();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public static final class Builder {

        private final Context context;
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private CookieStore cookieStore;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Milliseconds to connect. */
        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        /** Milliseconds to wait for response data (also used as the write timeout). */
        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder cookieStore(CookieStore store) {
            cookieStore = store;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
