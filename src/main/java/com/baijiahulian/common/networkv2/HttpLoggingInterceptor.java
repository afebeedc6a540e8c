/*
 * Wraps each call through the chain. At BODY it logs the request before proceeding and the
 * response after, both under one logcat tag. A transport failure is logged at BODY and reported
 * with code -1 at any level, then rethrown, so the caller still sees the IOException.
 */
package com.baijiahulian.common.networkv2;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Application interceptor of HttpClient2. At BODY it logs each request and response with their
 * headers and bodies; at NONE it logs nothing. With an EventReporter, every request is also
 * reported as an event map (url, method, code or error, took_ms), whatever the level.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpClient2";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Response bodies are peeked up to this many bytes, so the caller can still read them. */
    private static final long MAX_LOGGED_BODY = 256 * 1024L;

    public enum Level {
        NONE,
        BODY
    }

    private final EventReporter eventReporter;
    /**
     * volatile so that a setLevel from another thread takes effect for the next request. Requests
     * are not logged until setLevel(BODY) is called.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The level is read once per call, so a setLevel during the call cannot log the request
        // but not its response.
        boolean logBody = this.level == Level.BODY;
        if (logBody) {
            logRequest(request);
        }
        // The clock starts after request logging, so took_ms and the logged duration leave out the
        // time spent writing the request to the log.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (logBody) {
                Log.d(TAG, "<-- HTTP FAILED: " + e);
            }
            report(request, -1, e.toString(), start);
            throw e;
        }
        if (logBody) {
            logResponse(response, start);
        }
        report(request, response.code(), null, start);
        return response;
    }

    private void logRequest(Request request) throws IOException {
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        RequestBody body = request.body();
        // Content-Type comes from the body because an application interceptor sees the request
        // before okhttp adds that header, so it is not yet in headers().
        if (body != null && body.contentType() != null) {
            Log.d(TAG, "Content-Type: " + body.contentType());
        }
        for (int i = 0; i < request.headers().size(); i++) {
            Log.d(TAG, request.headers().name(i) + ": " + request.headers().value(i));
        }
        if (body == null) {
            Log.d(TAG, "--> END " + request.method());
        } else if (body.isDuplex() || body.isOneShot()) {
            Log.d(TAG, "--> END " + request.method() + " (body not logged)");
        } else {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Log.d(TAG, buffer.readString(charsetOf(body.contentType())));
            // contentLength() can be -1 when the body does not know its size, and the line then
            // reads -1-byte body.
            Log.d(TAG, "--> END " + request.method() + " (" + body.contentLength() + "-byte body)");
        }
    }

    private void logResponse(Response response, long start) throws IOException {
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        for (int i = 0; i < response.headers().size(); i++) {
            Log.d(TAG, response.headers().name(i) + ": " + response.headers().value(i));
        }
        // peekBody copies at most 256 KiB into a separate body, leaving the response's own body
        // unread for the caller. A longer body is logged only up to that point.
        ResponseBody peeked = response.peekBody(MAX_LOGGED_BODY);
        Log.d(TAG, peeked.string());
        Log.d(TAG, "<-- END HTTP");
    }

    private void report(Request request, int code, String error, long start) {
        if (this.eventReporter == null) {
            return;
        }
        HashMap<String, String> event = new HashMap<>();
        event.put("url", request.url().toString());
        event.put("method", request.method());
        // code is -1 on a transport failure. error is added only then and holds the exception's
        // toString(), its class name and message.
        event.put("code", String.valueOf(code));
        if (error != null) {
            event.put("error", error);
        }
        event.put("took_ms", String.valueOf(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
        try {
            this.eventReporter.onEvent(event);
        } catch (RuntimeException e) {
            // reporting is best effort; it never fails the request
            Log.w(TAG, "network event not reported", e);
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // A missing or unsupported charset falls back to UTF-8. text/plain; charset=ISO-8859-1
        // decodes as ISO-8859-1, and plain application/json decodes as UTF-8.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }
}
