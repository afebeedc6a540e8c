// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

final class RestResponse<T> implements Response<T> {

    private final Headers headers;
    private final T result;
    private final Exception exception;

    /**
     * Takes no request, cache flag or elapsed time, unlike NoHttp's.
     */
    RestResponse(Headers headers, T result, Exception exception) {
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public int responseCode() {
        return headers.getResponseCode();
    }

    @Override
    public Headers getHeaders() {
        return headers;
    }

    @Override
    public boolean isSucceed() {
        return exception == null;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{" + headers.getResponseCode() + ", " + (exception == null ? result : exception) + "}";
    }
}
