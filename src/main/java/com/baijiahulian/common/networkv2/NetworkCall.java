/*
 * Contract for a cancellable call that enqueues a request and exposes its OkHttp Call.
 */
package com.baijiahulian.common.networkv2;

import okhttp3.Call;

public interface NetworkCall {
    void enqueue(Object request, CallAwareCallback callback);

    boolean isCancelled();

    Call getCall();

    void cancel();
}
