/*
 * Sends the SDK's HTTP requests through one shared request manager and computes the sign value
 * that request bodies carry. get and post check their inputs and report a bad url or empty body to
 * the callback without sending. Otherwise they enqueue the call to run asynchronously, and
 * signParams hashes the parameter map together with a fixed suffix.
 */
package com.valravia.hubble.sdk.net;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.CallAwareCallback;
import com.baijiahulian.common.networkv2.HttpClient2;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.common.networkv2.JsonRequestBody;
import com.baijiahulian.common.networkv2.NetworkCall;
import com.valravia.hubble.sdk.utils.CryptoUtils;
import com.valravia.hubble.sdk.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class NetClient {
    private static final String TAG = "b";

    /**
     * Created on first use by getManager and reused for every request after that.
     */
    private static BJNetRequestManager manager;

    public static BJNetRequestManager getManager() {
        if (manager == null) {
            HttpClient2.Builder builder = new HttpClient2.Builder();
            builder.logBody(false);
            builder.writeTimeout(50);
            builder.connectTimeout(50);
            builder.readTimeout(50);

            HttpClient2 client = builder.build();
            manager = new BJNetRequestManager(client);
        }
        return manager;
    }

    /**
     * Concatenates each key and value in the map's iteration order, appends a fixed suffix,
     * encodes and digests the text, and upper-cases the result. For example, {deviceId=d1, time=5}
     * is signed over "deviceIdd1time5" plus the suffix, so callers must pass an ordered map. If
     * hashing throws, the error goes to the crash reporter and the returned sign is empty.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append("SIGN_SECRET_PLACEHOLDER");
        String result = "";
        try {
            result = CryptoUtils.digest(CryptoUtils.encode(sb.toString()));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.errorWithTag(TAG, "生成签名错误");
        }
        return result.toUpperCase();
    }

    public static NetworkCall get(String url, CallAwareCallback callAwareCallback) {
        NetworkCall call = null;

        // A null or empty url fails the callback with an HttpException and a null call, and null
        // is returned; otherwise the GET is enqueued and runs asynchronously.
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("requestGet-> Error, url is null");
            if (null != callAwareCallback) {
                callAwareCallback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return call;
        }

        call = getManager().newGetCall(url);

        call.enqueue(null, callAwareCallback);

        return call;
    }

    public static NetworkCall post(String url, String postParam, CallAwareCallback callAwareCallback) {
        NetworkCall call = null;

        if (TextUtils.isEmpty(url)) {
            LogUtils.error("requestPost-> Error, url is null!");
            if (null != callAwareCallback) {
                callAwareCallback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return call;
        }

        // An empty body is rejected the same way as an empty url, so nothing is sent.
        if (TextUtils.isEmpty(postParam)) {
            LogUtils.error("requestPost-> Error, postParam is null!");
            if (null != callAwareCallback) {
                callAwareCallback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return call;
        }
        Map<String, String> headerMap = new HashMap<>();
        // Every POST carries this User-Agent header, and the body is sent as JSON.
        headerMap.put("User-Agent", "hubble/2.0.3(Android)");
        call = getManager().newPostCall(url, JsonRequestBody.create(postParam), headerMap);

        call.enqueue(null, callAwareCallback);

        return call;
    }
}
