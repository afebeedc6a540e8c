// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestSender;
import com.yanzhenjie.nohttp.WorkQueue;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;

import java.io.IOException;

/**
 * Runs requests on its worker threads: sends each with OkHttp, parses the body there with the request's
 * parseResponse, and calls the listener on the main thread: onStart, onSucceed or onFailed, onFinish.
 * A status of 400 or more fails with ServerError, an IOException with NetworkError. Once a request is canceled,
 * its listener gets no further call.
 */
public class RequestQueue extends WorkQueue<Request<?>> {

    /**
     * This stub's queue starts taking requests as soon as it is built and has no start() or
     * stop(). NoHttp's RequestQueue runs nothing until start() is called.
     */
    public RequestQueue(int threadPoolSize) {
        super("NoHttp-Request", threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        execute(request, new Runnable() {
            @Override
            public void run() {
                perform(what, request, listener);
            }
        });
    }

    private <T> void perform(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            return;
        }
        deliver(request, new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        final Response<T> response = send(request);
        if (response == null) {
            return;
        }
        deliver(request, new Runnable() {
            @Override
            public void run() {
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            }
        });
    }

    /** The response, or null when the request was canceled. */
    private <T> Response<T> send(Request<T> request) {
        okhttp3.Response raw = null;
        Headers headers = new Headers();
        try {
            raw = RequestSender.execute(request, null);
            headers = RequestSender.headersOf(raw);
            byte[] body = raw.body() == null ? new byte[0] : raw.body().bytes();
            if (raw.code() >= 400) {
                return new RestResponse<>(headers, null,
                        new ServerError("HTTP " + raw.code() + " " + raw.message() + " for " + request.url()));
            }
            T result = request.parseResponse(headers, body);
            return request.isCanceled() ? null : new RestResponse<>(headers, result, null);
        } catch (IOException e) {
            if (request.isCanceled()) {
                return null;
            }
            return new RestResponse<>(headers, null, new NetworkError(e.toString() + " for " + request.url(), e));
        } catch (Exception e) {
            return request.isCanceled() ? null : new RestResponse<T>(headers, null, e);
        } finally {
            if (raw != null) {
                raw.close();
            }
        }
    }

    private void deliver(final Request<?> request, final Runnable callback) {
        // The main looper is looked up at each post, so a long-lived queue outlives a test's looper reset.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }
}
