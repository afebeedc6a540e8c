/*
 * ResultCallback that also receives upload progress as bytes written and body length.
 */
package com.baijiahulian.common.networkv2;

public abstract class ProgressCallback extends ResultCallback {
    public ProgressCallback() {
    }

    public abstract void onProgress(long bytesWritten, long contentLength);
}
