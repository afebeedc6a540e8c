/*
 * Sends JSON POST requests asynchronously through one shared OkHttpClient held by a lazily created
 * singleton. getInstance builds that instance once; post turns a URL and JSON string into a
 * request through buildRequest and hands it to enqueue, which submits it to OkHttp and only logs
 * whether the call succeeded or failed. Callers get no response data back.
 */
package com.valravia.xg.push.http;

import com.valravia.xg.push.util.PushLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * Attached to every request body, so the JSON string is encoded as UTF-8 and sent with this
     * content type.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile so the double-checked locking in getInstance lets other threads see a fully built
     * instance, not a half-constructed one.
     */
    private static volatile OkHttpUtils instance;

    private OkHttpClient client;

    /**
     * All three timeouts are 15 seconds, so a connect, write or read that stalls that long ends
     * the call as an IOException in onFailure.
     */
    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * Only POST is built here; Request.Builder.url throws IllegalArgumentException for a string
     * that is not a valid http or https URL, before anything is queued.
     */
    private Request buildRequest(String url, String json) {
        RequestBody requestBody = RequestBody.create(JSON_TYPE, json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        return builder.build();

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each building a client.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    private void enqueue(Request request, final HttpCallback callback) {

        // When no client exists, the request is dropped after an error log.
        if (client == null) {
            PushLogger.error("OkHttpUtils", "mOkHttpClient == null");
            return;
        }
        // Runs asynchronously on the OkHttp dispatcher; the response body is closed here without
        // being read.
        client.newCall(request).enqueue(new Callback() {
                                  @Override
                                  public void onResponse(Call call, Response response) throws IOException {
                                      PushLogger.debug("OkHttpUtils", "onResponse");
                                      response.close();
                                  }

                                  @Override
                                  public void onFailure(Call call, IOException e) {
                                      PushLogger.error("OkHttpUtils", "onFailure");
                                  }
                              }
        );
    }

    public void post(String url, String json, final HttpCallback callback) {
        Request request = buildRequest(url, json);
        enqueue(request, callback);
    }
}
