/*
 * Starts file downloads on one lazily built queue shared by all callers; each request gets a fresh
 * number from an atomic counter as its queue id, and the target path is split into folder and file
 * name.
 */
package com.dorraria.comm.cache;

import com.dorraria.comm.http.core.BaseDownloadListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File downloads: one queue for the app; a resumable download goes on from what an earlier try left.
 */
public class DownloadHelper {

    private static final AtomicInteger sequence = new AtomicInteger();
    private static DownloadQueue downloadQueue;

    /**
     * Synchronized so two first calls from different threads don't build two queues.
     */
    private static synchronized DownloadQueue queue() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    public static DownloadRequest downloadFile(String url, String path, BaseDownloadListener listener) {
        // Plain downloads pass resume as false, so they start from the beginning.
        return downloadFileResumable(url, path, false, listener);
    }

    /**
     * The returned request can be cancelled.
     */
    public static DownloadRequest downloadFileResumable(String url, String path, boolean resume, DownloadListener listener) {
        File file = new File(path);
        DownloadRequest request = new DownloadRequest(url, RequestMethod.GET, file.getParent(), file.getName(), resume, true);
        queue().add(sequence.incrementAndGet(), request, listener);
        return request;
    }
}
