// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.error;

/** The request could not be sent or its response not read (an IOException: no connection, timeout, reset). */
public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
