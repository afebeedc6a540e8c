/*
 * Wraps a single OkHttpClient built from a Builder's settings and hands out calls through newCall.
 * The constructor copies every setting into fields, so toBuilder can rebuild a modified copy. It
 * then configures the OkHttp builder in order: HTTP cache with a per-host cookie jar on disk, TLS,
 * a logging interceptor, timeouts, the cache-strategy interceptor, the caller's interceptors and
 * an optional proxy. The anonymous CookieJar reads the shared diskCache field on every save and
 * load. The OkHttpClient is built once, so changed settings need toBuilder().build().
 */
package com.baijiahulian.common.networkv2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.baijiahulian.common.networkv2.interceptor.NetworkInterceptor;

import lib.disk.cache.lru.core.DiskCache;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.Util;

public class HttpClient2 {
    private boolean logBody;
    private File cacheDir;
    private NetworkInterceptor cacheStrategy;
    private Proxy proxy;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private List<Interceptor> interceptors;
    private List<Interceptor> networkInterceptors;
    private OkHttpClient okHttpClient;
    private EventReporter eventReporter;
    private boolean trustAll;
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;
    /**
     * Cookie store opened in configureCache; it is null when there is no cacheDir or opening
     * fails, and then the cookie jar stores nothing and loads nothing.
     */
    private DiskCache diskCache;

    public HttpClient2(Builder builder) {
        this.trustAll = false;
        this.cacheDir = builder.cacheDir;
        this.logBody = builder.logBody;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.cacheStrategy = builder.cacheStrategy;
        this.interceptors = builder.interceptors;
        this.networkInterceptors = builder.networkInterceptors;
        this.eventReporter = builder.eventReporter;
        this.trustAll = builder.trustAll;
        this.proxy = builder.proxy;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        this.configureCache(clientBuilder, builder.cacheDir);
        this.configureSsl(clientBuilder, builder);
        // The order of the following steps sets the interceptor chain: OkHttp runs application
        // interceptors in the order added, so logging runs first, then the cache strategy, then
        // the caller's interceptors.
        this.addLogging(clientBuilder, builder.logBody, this.eventReporter);
        // Timeouts are in seconds with a floor of 10: an unset 0 becomes 10 s, a negative value
        // also becomes 10 s, and 30 stays 30 s.
        clientBuilder.connectTimeout((long) Math.max(10, builder.connectTimeout), TimeUnit.SECONDS);
        clientBuilder.readTimeout((long) Math.max(10, builder.readTimeout), TimeUnit.SECONDS);
        clientBuilder.writeTimeout((long) Math.max(10, builder.writeTimeout), TimeUnit.SECONDS);
        this.configureHeaders(clientBuilder, builder.cacheStrategy);
        this.addInterceptors(clientBuilder, builder.interceptors, builder.networkInterceptors);
        if (builder.proxy != null) {
            clientBuilder.proxy(builder.proxy);
        }

        this.okHttpClient = clientBuilder.build();
    }

    private void configureCache(OkHttpClient.Builder builder, File cacheDir) {
        if (cacheDir != null) {
            // OkHttp response cache in cacheDir, capped at 104857600 bytes (100 MiB).
            builder.cache(new Cache(cacheDir, 104857600L));

            try {
                // Cookies get their own DiskCache under cacheDir/cookies; an IOException here
                // leaves HTTP caching on but turns cookie persistence off.
                this.diskCache = DiskCache.open(new File(cacheDir, "cookies/"), 1, 52428800L);
            } catch (IOException e) {
                e.printStackTrace();
                this.diskCache = null;
            }

            // Cookies are persisted per url.host() key as one Java-serialized list; each save
            // replaces the whole list for that key.
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    if (HttpClient2.this.diskCache != null) {
                        // A null or empty list is ignored, so the cookies already stored for the
                        // host stay.
                        if (cookies != null && cookies.size() != 0) {
                            String key = url.host().toString();
                            // The old entry goes before serialization starts, so if the put below
                            // fails the host is left with no stored cookies.
                            HttpClient2.this.diskCache.remove(key);
                            // Each Cookie is wrapped in SerializableOkHttpCookies before Java
                            // serialization; loadForRequest unwraps them again with getCookies().
                            List<SerializableOkHttpCookies> serializableCookies = new ArrayList(cookies.size());
                            Iterator iterator = cookies.iterator();

                            while (iterator.hasNext()) {
                                Cookie cookie = (Cookie) iterator.next();
                                serializableCookies.add(new SerializableOkHttpCookies(cookie));
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ObjectOutputStream out = null;

                            try {
                                out = new ObjectOutputStream(baos);
                                out.writeObject(serializableCookies);
                            } catch (IOException e) {
                                // whatever was written so far is still stored below
                            } finally {
                                if (out != null) Util.closeQuietly(out);
                            }

                            ByteArrayInputStream in = null;

                            try {
                                in = new ByteArrayInputStream(baos.toByteArray());
                                // baos is no longer needed once its bytes are copied into the
                                // stream handed to put.
                                Util.closeQuietly(baos);
                                HttpClient2.this.diskCache.put(key, in);
                            } catch (Exception e) {
                                // storing the cookies is best effort
                            } finally {
                                if (in != null) Util.closeQuietly(in);
                            }
                        }

                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    if (HttpClient2.this.diskCache == null) {
                        return Collections.emptyList();
                    } else {
                        // The key matches saveFromResponse: the bare host, so every port, scheme
                        // and path of that host gets the same cookies.
                        InputStream in = HttpClient2.this.diskCache.get(url.host().toString());
                        if (in == null) {
                            return Collections.emptyList();
                        } else {
                            ObjectInputStream ois = null;

                            Object result;
                            try {
                                ois = new ObjectInputStream(in);
                                // Reads back the list that saveFromResponse wrote and turns each
                                // entry into an OkHttp Cookie again.
                                List<SerializableOkHttpCookies> cookieses = (ArrayList) ois.readObject();
                                ArrayList cookies = new ArrayList(cookieses.size());
                                Iterator iterator = cookieses.iterator();

                                while (iterator.hasNext()) {
                                    SerializableOkHttpCookies serializableCookie = (SerializableOkHttpCookies) iterator.next();
                                    cookies.add(serializableCookie.getCookies());
                                }

                                return cookies;
                            } catch (IOException e) {
                                e.printStackTrace();
                                result = Collections.emptyList();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                result = Collections.emptyList();
                                return (List) result;
                            } finally {
                                // The ObjectInputStream is closed on every path, the successful
                                // return included.
                                if (ois != null) Util.closeQuietly(ois);
                            }

                            return (List) result;
                        }
                    }
                }
            });
        }
    }

    private void configureSsl(OkHttpClient.Builder builder, Builder httpBuilder) {
        Object manager = null;
        // With trustAll set, the builder's hostnameVerifier, sslSocketFactory and trustManager are
        // ignored, and the socket factory is built from what createTrustAllManager returns. If
        // that is null or building fails, OkHttp's default TLS setup stays.
        if (httpBuilder.trustAll) {
            try {
                manager = this.createTrustAllManager();
                if (manager != null) {
                    builder.sslSocketFactory(this.createSslSocketFactory((X509TrustManager) manager), (X509TrustManager) manager);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        } else {
            // The verifier and the socket factory are applied independently; the factory is set
            // only when it and its trust manager are both present, because OkHttp takes them as a
            // pair.
            if (httpBuilder.hostnameVerifier != null) {
                builder.hostnameVerifier(httpBuilder.hostnameVerifier);
            }

            if (httpBuilder.sslSocketFactory != null && httpBuilder.trustManager != null) {
                builder.sslSocketFactory(httpBuilder.sslSocketFactory, httpBuilder.trustManager);
            }
        }

    }

    /**
     * Adds the cacheStrategy interceptor as an application interceptor, after the logging
     * interceptor and before the caller's interceptors; a null strategy adds nothing.
     */
    private void configureHeaders(OkHttpClient.Builder builder, Interceptor interceptor) {
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

    }

    /**
     * Application interceptors go through addInterceptor, network interceptors through
     * addNetworkInterceptor, each in insertion order.
     */
    private void addInterceptors(OkHttpClient.Builder builder, List<Interceptor> interceptors, List<Interceptor> networkInterceptors) {
        if (interceptors != null && interceptors.size() > 0) {
            Iterator iterator = interceptors.iterator();

            while (iterator.hasNext()) {
                Interceptor interceptor = (Interceptor) iterator.next();
                builder.addInterceptor(interceptor);
            }
        }

        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            Iterator iterator = networkInterceptors.iterator();

            while (iterator.hasNext()) {
                Interceptor interceptor = (Interceptor) iterator.next();
                builder.addNetworkInterceptor(interceptor);
            }
        }

    }

    /**
     * Always installs the logging interceptor, at level NONE when logBody is false; eventReporter
     * is passed on as is, null included.
     */
    private void addLogging(OkHttpClient.Builder builder, boolean logBody, EventReporter eventReporter) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(eventReporter);
        loggingInterceptor.setLevel(logBody ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public Call newCall(Request request) {
        return this.okHttpClient.newCall(request);
    }

    /**
     * Returns the first X509TrustManager from a factory of the platform default algorithm,
     * initialised with a null KeyStore, which JSSE treats as the default system trust store.
     * Returns null if none is found or the factory fails.
     */
    private X509TrustManager createTrustAllManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an SSLContext for the protocol name "SSL" with no key managers, so no client
     * certificate, just the given trust manager and a fresh SecureRandom.
     */
    private SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init((KeyManager[]) null, new TrustManager[]{trustManager}, new SecureRandom());
        SSLSocketFactory ssf = sc.getSocketFactory();
        return ssf;
    }

    /**
     * Mutable settings holder; timeouts default to 0, which the HttpClient2 constructor raises to
     * 10 seconds.
     */
    public static class Builder {
        private boolean logBody = false;
        private File cacheDir = null;
        private NetworkInterceptor cacheStrategy = null;
        private Proxy proxy;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private List<Interceptor> interceptors;
        private List<Interceptor> networkInterceptors;
        private EventReporter eventReporter;
        private boolean trustAll;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;

        /**
         * Copies a client's settings for toBuilder; the interceptor lists are the same objects, so
         * adding through this builder also grows the lists the source client keeps in its fields.
         */
        public Builder(HttpClient2 client) {
            this.logBody = client.logBody;
            this.cacheDir = client.cacheDir;
            this.cacheStrategy = client.cacheStrategy;
            this.connectTimeout = client.connectTimeout;
            this.readTimeout = client.readTimeout;
            this.writeTimeout = client.writeTimeout;
            this.interceptors = client.interceptors;
            this.networkInterceptors = client.networkInterceptors;
            this.eventReporter = client.eventReporter;
            this.trustAll = client.trustAll;
            this.proxy = client.proxy;
            this.hostnameVerifier = client.hostnameVerifier;
            this.sslSocketFactory = client.sslSocketFactory;
            this.trustManager = client.trustManager;
        }

        public Builder() {
        }

        /**
         * Rejects null with IllegalArgumentException, so a null interceptor never reaches OkHttp.
         */
        private void requireNonNull(Object object) {
            if (object == null) {
                throw new IllegalArgumentException();
            }
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.requireNonNull(interceptor);
            // Lists are created lazily, so a Builder with no interceptors passes null, which
            // addInterceptors skips.
            if (this.interceptors == null) {
                this.interceptors = new ArrayList();
            }

            this.interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            this.requireNonNull(interceptor);
            if (this.networkInterceptors == null) {
                this.networkInterceptors = new ArrayList();
            }

            this.networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * Each build constructs a separate HttpClient2 and OkHttpClient and reopens the HTTP cache
         * and the cookie DiskCache in cacheDir.
         */
        public HttpClient2 build() {
            return new HttpClient2(this);
        }

        public Builder writeTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder logBody(boolean logBody) {
            this.logBody = logBody;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }
    }
}
