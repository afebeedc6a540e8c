// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestSender;
import com.yanzhenjie.nohttp.WorkQueue;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Runs downloads on its worker threads and calls their listeners on the main thread (see DownloadRequest). */
public class DownloadQueue extends WorkQueue<DownloadRequest> {

    private static final String TEMP_SUFFIX = ".nohttp";

    /**
     * As with RequestQueue, this stub has no start() or stop() and downloads begin at once.
     * NoHttp's DownloadQueue waits for start().
     */
    public DownloadQueue(int threadPoolSize) {
        super("NoHttp-Download", threadPoolSize);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        execute(request, new Runnable() {
            @Override
            public void run() {
                perform(what, request, listener);
            }
        });
    }

    private void perform(final int what, final DownloadRequest request, final DownloadListener listener) {
        Exception error;
        try {
            final String path = download(what, request, listener);
            if (path != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(what, path);
                    }
                });
                return;
            }
            error = null;
        } catch (IOException e) {
            // Failures writing the file are thrown as StorageReadWriteError; an IOException is the network's.
            error = new NetworkError(e.toString() + " for " + request.url(), e);
        } catch (Exception e) {
            error = e;
        }
        if (request.isCanceled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(what);
                }
            });
            return;
        }
        final Exception failure = error;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError(what, failure);
            }
        });
    }

    /** Downloads the file and returns its path, or null when canceled. */
    private String download(final int what, final DownloadRequest request, final DownloadListener listener)
            throws Exception {
        if (request.isCanceled()) {
            return null;
        }
        File folder = new File(request.getFileDir());
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new StorageReadWriteError("Can't create the folder " + folder);
        }
        File target = new File(folder, fileName(request));
        if (target.exists()) {
            if (!request.isDeleteOld()) {
                return target.getAbsolutePath();
            }
            if (!target.delete()) {
                throw new StorageReadWriteError("Can't delete the old file " + target);
            }
        }
        File temp = new File(folder, target.getName() + TEMP_SUFFIX);
        long rangeSize = 0;
        if (request.isRange() && temp.isFile()) {
            rangeSize = temp.length();
        } else if (temp.exists() && !temp.delete()) {
            throw new StorageReadWriteError("Can't delete the partial file " + temp);
        }

        Response response = RequestSender.execute(request, rangeHeader(rangeSize));
        try {
            if (response.code() == 416 && rangeSize > 0) {
                // The saved part is not a prefix the server can continue from: start over.
                response.close();
                if (!temp.delete()) {
                    throw new StorageReadWriteError("Can't delete the partial file " + temp);
                }
                rangeSize = 0;
                response = RequestSender.execute(request, null);
            }
            if (response.code() >= 400) {
                throw new ServerError("HTTP " + response.code() + " " + response.message() + " for " + request.url());
            }
            final boolean resume = rangeSize > 0 && response.code() == 206;
            if (!resume) {
                rangeSize = 0;
            }
            ResponseBody body = response.body();
            long bodyLength = body == null ? -1 : body.contentLength();
            final long allCount = bodyLength < 0 ? totalOf(response, -1) : rangeSize + bodyLength;
            if (bodyLength > 0 && folder.getUsableSpace() < bodyLength) {
                throw new StorageSpaceNotEnoughError("The file needs " + bodyLength + " bytes, the folder "
                        + folder + " has " + folder.getUsableSpace());
            }
            final Headers headers = RequestSender.headersOf(response);
            final long startSize = rangeSize;
            post(request, new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, resume, startSize, headers, allCount);
                }
            });
            if (body != null) {
                write(what, request, listener, body.byteStream(), temp, resume, rangeSize, allCount);
            }
        } finally {
            response.close();
        }
        if (request.isCanceled()) {
            return null;
        }
        if (!temp.renameTo(target)) {
            throw new StorageReadWriteError("Can't rename " + temp + " to " + target);
        }
        return target.getAbsolutePath();
    }

    private void write(final int what, DownloadRequest request, final DownloadListener listener, InputStream in,
                       File temp, boolean append, long rangeSize, long allCount) throws Exception {
        OutputStream out;
        try {
            out = new FileOutputStream(temp, append);
        } catch (IOException e) {
            throw new StorageReadWriteError("Can't open " + temp + " for writing", e);
        }
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            long started = SystemClock.elapsedRealtime();
            long lastPost = 0;
            int lastProgress = -1;
            while (!request.isCanceled()) {
                int n = in.read(buffer);
                if (n == -1) {
                    break;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw new StorageReadWriteError("Can't write " + temp, e);
                }
                written += n;
                long now = SystemClock.elapsedRealtime();
                final long fileCount = rangeSize + written;
                final int progress = allCount > 0 ? (int) Math.min(100, fileCount * 100 / allCount) : 0;
                if (progress != lastProgress || now - lastPost >= 500) {
                    lastProgress = progress;
                    lastPost = now;
                    final long speed = written * 1000 / Math.max(1, now - started);
                    post(request, new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, progress, fileCount, speed);
                        }
                    });
                }
            }
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                throw new StorageReadWriteError("Can't write " + temp, e);
            }
        }
    }

    private static String fileName(DownloadRequest request) {
        if (!TextUtils.isEmpty(request.getFileName())) {
            return request.getFileName();
        }
        HttpUrl url = HttpUrl.parse(request.url());
        List<String> segments = url == null ? Collections.<String>emptyList() : url.pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }

    private static java.util.Map<String, String> rangeHeader(long rangeSize) {
        return rangeSize > 0 ? Collections.singletonMap("Range", "bytes=" + rangeSize + "-") : null;
    }

    /** The whole size from a Content-Range "bytes a-b/total", or {@code fallback}. */
    private static long totalOf(Response response, long fallback) {
        String range = response.header("Content-Range");
        if (range == null) {
            return fallback;
        }
        int slash = range.lastIndexOf('/');
        try {
            return slash < 0 ? fallback : Long.parseLong(range.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The main looper is looked up at each post, so a long-lived queue outlives a test's looper reset. */
    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Posts a callback that is dropped if the download is canceled by the time it runs. */
    private void post(final DownloadRequest request, final Runnable callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }
}
