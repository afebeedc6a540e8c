/*
 * Builds GET and POST requests and wraps each in a RequestCall on the shared HttpClient2.
 * RequestCall.enqueue adds the optional tag and passes okhttp's callbacks through to the caller's.
 * It closes the response once the caller's onResponse returns. cancel works whether it comes
 * before or after enqueue, through a volatile flag and the volatile Call.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes NetworkCalls on one HttpClient2. The okhttp Call is created when the NetworkCall is
 * enqueued; a URL okhttp cannot parse fails through the callback rather than throwing here.
 */
public class BJNetRequestManager {
    private final HttpClient2 httpClient;

    public BJNetRequestManager(HttpClient2 httpClient) {
        this.httpClient = httpClient;
    }

    public NetworkCall newGetCall(String url) {
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            return new RequestCall(this.httpClient, null, e);
        }
        return new RequestCall(this.httpClient, builder.get().build(), null);
    }

    public NetworkCall newPostCall(String url, JsonRequestBody body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            return new RequestCall(this.httpClient, null, e);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null name or value are dropped, since okhttp's header() does not
                // accept nulls. header() also replaces any earlier value set for the same name.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return new RequestCall(this.httpClient, builder.post(body.getBody()).build(), null);
    }

    /**
     * One request, sent at most once. The response is closed after the callback returns, so the
     * callback reads the body inside onSuccess.
     */
    private static class RequestCall implements NetworkCall {
        private final HttpClient2 httpClient;
        private final Request request;
        private final IllegalArgumentException badUrl;
        /**
         * Null until enqueue creates a Call. It stays null for a rejected URL, so getCall can
         * return null.
         */
        private volatile Call call;
        private volatile boolean cancelled;

        RequestCall(HttpClient2 httpClient, Request request, IllegalArgumentException badUrl) {
            this.httpClient = httpClient;
            this.request = request;
            this.badUrl = badUrl;
        }

        /**
         * The first argument, when not null, becomes the request's tag.
         */
        @Override
        public synchronized void enqueue(Object tag, final CallAwareCallback callback) {
            // Once a Call exists, a second enqueue throws rather than sending the request twice.
            if (this.call != null) {
                throw new IllegalStateException("Already enqueued");
            }
            if (this.badUrl != null) {
                if (callback != null) {
                    callback.onFailure(null, new HttpException(this.badUrl));
                }
                return;
            }
            Request toSend = tag != null ? this.request.newBuilder().tag(tag).build() : this.request;
            this.call = this.httpClient.newCall(toSend);
            // enqueue writes call before reading cancelled, and cancel writes cancelled before
            // reading call. With both fields volatile, at least one side sees the other's write,
            // so a cancel racing with enqueue still reaches the Call.
            if (this.cancelled) {
                this.call.cancel();
            }
            // A Call cancelled just above is still enqueued, and okhttp then reports it through
            // onFailure.
            this.call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (callback != null) {
                            callback.onResponse(call, response);
                        }
                    } finally {
                        // The finally closes the response even when the caller's onResponse
                        // throws.
                        response.close();
                    }
                }
            });
        }

        @Override
        public boolean isCancelled() {
            Call current = this.call;
            // Also true when the Call was cancelled directly through getCall(), which the flag
            // alone would miss.
            return this.cancelled || (current != null && current.isCanceled());
        }

        @Override
        public Call getCall() {
            return this.call;
        }

        @Override
        public void cancel() {
            this.cancelled = true;
            Call current = this.call;
            if (current != null) {
                current.cancel();
            }
        }
    }
}
