/*
 * Holds an OkHttp RequestBody; create builds one from a JSON string typed application/json;
 * charset=utf-8, and OkHttp encodes the text by that charset.
 */
package com.baijiahulian.common.networkv2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBody {
    public final static MediaType JSON_MEDIA_TYPE;
    private RequestBody body;

    static {
        MediaType.parse("text/x-markdown; charset=utf-8");
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        MediaType.parse("image/*");
        MediaType.parse("audio/*");
        MediaType.parse("application/octet-stream");
    }

    /**
     * Wraps any body as is; only create applies the JSON media type.
     */
    public JsonRequestBody(RequestBody body) {
        this.body = body;
    }

    public static JsonRequestBody create(String json) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        return new JsonRequestBody(body);
    }

    public RequestBody getBody() {
        return this.body;
    }
}
