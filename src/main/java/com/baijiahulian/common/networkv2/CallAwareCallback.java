/*
 * Adapts OkHttp's Callback to hooks that also receive the Call: an IOException becomes an
 * HttpException for onFailure, and every response, non-2xx included, goes to onSuccess wrapped as
 * a NetworkResponse.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class CallAwareCallback implements Callback {
    public CallAwareCallback() {
    }

    public abstract void onSuccess(Call call, NetworkResponse response);

    public abstract void onFailure(Call call, HttpException error);

    @Override
    public void onFailure(Call call, IOException e) {
        this.onFailure(call, new HttpException(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.onSuccess(call, new NetworkResponse(response));
    }
}
