// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.error;

/** The folder of a download has less free space than the file needs. */
public class StorageSpaceNotEnoughError extends Exception {

    public StorageSpaceNotEnoughError(String message) {
        super(message);
    }
}
