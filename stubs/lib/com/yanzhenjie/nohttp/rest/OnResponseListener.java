// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.rest;

/** Told how one request goes, on the main thread: onStart, then onSucceed or onFailed, then onFinish. */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    /** The response's getException() tells why: NetworkError, ServerError, or what parseResponse threw. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
