// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.error;

/** The server answered with an HTTP status of 400 or more. */
public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }
}
