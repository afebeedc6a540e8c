// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * What rest.Request and download.DownloadRequest share: URL, method, headers, params, content type and cancelling.
 * Params go in the URL's query for GET and HEAD; otherwise in the body: url-encoded (with the content type set by
 * setContentType, or application/x-www-form-urlencoded), or multipart/form-data once a Binary is added.
 */
public abstract class BasicRequest {

    private final String url;
    private final RequestMethod method;
    private final List<String> headerNames = new ArrayList<>();
    private final List<String> headerValues = new ArrayList<>();
    private final List<String> paramNames = new ArrayList<>();
    private final List<Object> paramValues = new ArrayList<>();
    private String contentType;
    private Object cancelSign;
    private volatile boolean canceled;
    private volatile Call call;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** The Content-Type of a url-encoded body; a multipart body keeps multipart/form-data. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void addHeader(String name, String value) {
        headerNames.add(name);
        headerValues.add(value);
    }

    /** Adds a string param; a null value is sent as an empty string. */
    public void add(String key, String value) {
        paramNames.add(key);
        paramValues.add(value == null ? "" : value);
    }

    /** Adds a file param; the body becomes multipart/form-data. */
    public void add(String key, Binary binary) {
        paramNames.add(key);
        paramValues.add(binary);
    }

    /** A tag for RequestQueue.cancelBySign / DownloadQueue.cancelBySign. */
    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /** Stops the request: its network call and uploads are cut and no result is delivered. */
    public void cancel() {
        canceled = true;
        for (Object value : paramValues) {
            if (value instanceof Binary) {
                ((Binary) value).cancel();
            }
        }
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    List<String> headerNames() {
        return headerNames;
    }

    List<String> headerValues() {
        return headerValues;
    }

    List<String> paramNames() {
        return paramNames;
    }

    List<Object> paramValues() {
        return paramValues;
    }

    void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }
}
