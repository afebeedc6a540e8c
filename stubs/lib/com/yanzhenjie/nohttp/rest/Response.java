// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/** The outcome of one request. */
public interface Response<T> {

    /** The HTTP status, or 0 when no response came. */
    int responseCode();

    /** The response headers; empty when no response came. */
    Headers getHeaders();

    boolean isSucceed();

    /** What parseResponse returned; null for a failed response. */
    T get();

    /** Why the request failed; null for a succeeded response. */
    Exception getException();
}
