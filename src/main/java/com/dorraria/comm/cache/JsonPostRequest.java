/*
 * Carries a POST to the app server and hands the reply body to its ResponseCallback, which turns
 * it into the result object; one constructor sends params only, the other also takes files with a
 * progress callback.
 */
package com.dorraria.comm.cache;

import com.dorraria.comm.http.core.BaseHttpRequest;
import com.dorraria.comm.http.core.ProgressHttpCallback;
import com.dorraria.comm.http.core.ResponseCallback;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A POST to the app server whose body its callback parses into the {statusCode, msg, data} bean.
 */
public class JsonPostRequest<T> extends BaseHttpRequest<T> {

    public JsonPostRequest(String url, Map<String, String> params, ResponseCallback callback) {
        super(url, RequestMethod.POST, params, callback);
    }

    public JsonPostRequest(String url, Map<String, String> params, Map<String, String> files, ProgressHttpCallback callback) {
        super(url, params, files, callback);
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) {
        // A null body is parsed as an empty string; bytes are read as UTF-8.
        String body = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
        return (T) getCallback().parseResponse(body);
    }
}
