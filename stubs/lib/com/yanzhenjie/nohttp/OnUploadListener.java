// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

/** Told how the upload of one Binary goes; called on the main thread. */
public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    /** @param progress 0..100 */
    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
