// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/** Told how one download goes, on the main thread. */
public interface DownloadListener {

    /**
     * The server answered and the body starts.
     *
     * @param isResume  whether the download goes on from a partial file (the server took the Range)
     * @param rangeSize the bytes already on disk when resuming, else 0
     * @param allCount  the size of the whole file, or -1 when the server does not tell it
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** The download failed: NetworkError, ServerError, StorageReadWriteError or StorageSpaceNotEnoughError. */
    void onDownloadError(int what, Exception exception);

    /**
     * @param progress  0..100 (0 while the size is unknown)
     * @param fileCount the bytes of the file on disk so far
     * @param speed     bytes per second in this session
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    /** The file is complete at {@code filePath}. */
    void onFinish(int what, String filePath);

    void onCancel(int what);
}
