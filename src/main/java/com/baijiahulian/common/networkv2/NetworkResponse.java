/*
 * Thin read-only view over an OkHttp Response that exposes the status code, message, success flag
 * and body text.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class NetworkResponse {
    private Response response;

    public NetworkResponse(Response response) {
        this.response = response;
    }

    public int getCode() {
        return this.response.code();
    }

    public String getBodyString() throws IOException {
        // ResponseBody.string() reads the whole body into memory and closes it, so this works only
        // once per response.
        String bodyString = this.response.body().string();
        return bodyString;
    }

    public boolean isSuccessful() {
        return this.response.isSuccessful();
    }

    public String getMessage() {
        return this.response.message();
    }
}
