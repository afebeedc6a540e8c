/*
 * Adapts OkHttp's Callback to two simpler hooks: an IOException becomes an HttpException for
 * onFailure, and every received response, whatever its status code, goes to onSuccess wrapped as a
 * NetworkResponse.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResultCallback implements Callback {
    public ResultCallback() {
    }

    public abstract void onSuccess(NetworkResponse response);

    public abstract void onFailure(HttpException error);

    @Override
    public void onFailure(Call call, IOException e) {
        this.onFailure(new HttpException(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.onSuccess(new NetworkResponse(response));
    }
}
