// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/** A file part of a multipart request (Request.add(String, Binary)). */
public interface Binary {

    /** The byte count, or -1 when not known. */
    long getLength();

    String getFileName();

    String getMimeType();

    /** Writes the bytes, telling the upload listener; does not close {@code out}. */
    void onWriteBinary(OutputStream out) throws IOException;

    void setUploadListener(int what, OnUploadListener listener);

    /** Stops the upload; the listener gets onCancel. */
    void cancel();
}
