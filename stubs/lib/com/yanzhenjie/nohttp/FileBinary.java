// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/** A file sent as one part of a multipart request, telling its upload listener on the main thread. */
public class FileBinary implements Binary {

    private static final int START = 0;
    private static final int PROGRESS = 1;
    private static final int FINISH = 2;
    private static final int CANCEL = 3;
    private static final int ERROR = 4;

    private final File file;
    private int what;
    private OnUploadListener listener;
    private volatile boolean canceled;

    public FileBinary(File file) {
        if (file == null) {
            throw new IllegalArgumentException("file == null");
        }
        this.file = file;
    }

    @Override
    public long getLength() {
        return file.isFile() ? file.length() : -1;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void onWriteBinary(OutputStream out) throws IOException {
        post(START, 0, null);
        long total = getLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (canceled) {
                    throw new IOException("Upload canceled");
                }
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(PROGRESS, progress, null);
                }
            }
            out.flush();
        } catch (IOException e) {
            post(canceled ? CANCEL : ERROR, 0, e);
            throw e;
        }
        post(FINISH, 0, null);
    }

    private void post(final int event, final int progress, final Exception error) {
        final OnUploadListener l = listener;
        if (l == null) {
            return;
        }
        final int w = what;
        // The main looper is looked up at each post, so a Binary outlives a test's looper reset.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        l.onStart(w);
                        break;
                    case PROGRESS:
                        l.onProgress(w, progress);
                        break;
                    case FINISH:
                        l.onFinish(w);
                        break;
                    case CANCEL:
                        l.onCancel(w);
                        break;
                    default:
                        l.onError(w, error);
                        break;
                }
            }
        });
    }
}
