// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    PATCH;

    /** Whether the params go in a request body (true) or in the URL's query (false). */
    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == DELETE || this == PATCH;
    }
}
