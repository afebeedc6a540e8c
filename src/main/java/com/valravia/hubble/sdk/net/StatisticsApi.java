/*
 * Builds and sends the SDK's report requests. Each post method fills an insertion-ordered map,
 * signs the fields already in it with NetClient.signParams, adds the sign, and posts the map as
 * JSON to a host from ApiUrls, so ApiUrls.initHosts must have run first. getVideoInfo builds a GET
 * query string instead, and sendBatchEvents posts a JSON array of the strings each Message's
 * aesString returns.
 */
package com.valravia.hubble.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.CallAwareCallback;
import com.baijiahulian.common.networkv2.NetworkCall;
import com.valravia.hubble.DeviceIdClient;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.GsonHolder;
import com.valravia.hubble.sdk.utils.HubbleInfoStore;
import com.valravia.hubble.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticsApi {
    private static final String TAG = "a";

    /**
     * 获取用户设备信息，请求频率
     */
    public static void postDeviceInfoSendFreq(final Context context, final CallAwareCallback callAwareCallback) {
        // LinkedHashMap keeps put order, which signParams relies on; here the sign covers appType,
        // deviceId and time, in that order.
        Map<String, String> postData = new LinkedHashMap<>();
        HubbleInfoStore infoStore = new HubbleInfoStore(context);
        // App info under "default_tag" is loaded from the stored info only when the SDK has none
        // yet; if it is still null, appType is left out of both the body and the sign.
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.putAppInfo("default_tag", infoStore.getAppInfo());
        }
        AppInfo appInfo = HubbleStatisticsSDK.getAppInfo("default_tag");
        if (appInfo != null) {
            postData.put("appType", appInfo.type);
        }
        postData.put("deviceId", getDeviceId(context));
        postData.put("time", String.valueOf(System.currentTimeMillis()));
        // The sign is computed before it is put in the map, so it covers only the earlier fields.
        postData.put("sign", NetClient.signParams(postData));
        NetClient.post(ApiUrls.getDeviceInfoSendFreqUrl(), GsonHolder.getGson().toJson(postData), callAwareCallback);
    }

    /**
     * 获取安装列表上报频率
     */
    public static void postInstallListSendFreq(final Context context, final CallAwareCallback callAwareCallback) {
        Map<String, String> postData = new LinkedHashMap<>();
        HubbleInfoStore infoStore = new HubbleInfoStore(context);
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.putAppInfo("default_tag", infoStore.getAppInfo());
        }
        AppInfo appInfo = HubbleStatisticsSDK.getAppInfo("default_tag");
        if (appInfo != null) {
            postData.put("appType", appInfo.type);
        }
        postData.put("deviceId", getDeviceId(context));
        postData.put("time", String.valueOf(System.currentTimeMillis()));
        postData.put("sign", NetClient.signParams(postData));
        NetClient.post(ApiUrls.getInstallListSendFreqUrl(), GsonHolder.getGson().toJson(postData), callAwareCallback);
    }

    /**
     * 校验系统时间
     */
    public static void postSysTime(final Context context, final CallAwareCallback callAwareCallback) {
        // No appType here, so the sign covers just deviceId and time.
        Map<String, String> postData = new LinkedHashMap<>();
        postData.put("deviceId", getDeviceId(context));
        postData.put("time", String.valueOf(System.currentTimeMillis()));
        postData.put("sign", NetClient.signParams(postData));
        NetClient.post(ApiUrls.getSysTimeUrl(), GsonHolder.getGson().toJson(postData), callAwareCallback);
    }

    /**
     * Prefers the device id from the SDK's system info; otherwise uses the IMEI, and when that is
     * empty, the UUID from DeviceIdClient.
     */
    private static String getDeviceId(Context context) {
        if (HubbleStatisticsSDK.getSystemInfo() != null && HubbleStatisticsSDK.getSystemInfo().deviceId != null) {
            return HubbleStatisticsSDK.getSystemInfo().deviceId;
        }
        String imei = DeviceIdClient.getInstance(context).getImei();
        if (TextUtils.isEmpty(imei)) {

            imei = DeviceIdClient.getInstance(context).getUuid();
        }
        return imei;
    }

    /**
     * 请求设备信息采集接口
     */
    public static void postDeviceInfoCollect(Context context, final CallAwareCallback callAwareCallback){
        Map<String, String> postData = new LinkedHashMap<>();
        HubbleInfoStore infoStore = new HubbleInfoStore(context);
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.putAppInfo("default_tag", infoStore.getAppInfo());
        }
        AppInfo appInfo = HubbleStatisticsSDK.getAppInfo("default_tag");
        if (appInfo != null) {
            postData.put("appType", appInfo.type);
        }
        // This body has no deviceId, so the sign covers appType (when present) and time only.
        postData.put("time", String.valueOf(System.currentTimeMillis()));
        postData.put("sign", NetClient.signParams(postData));
        NetClient.post(ApiUrls.getDeviceInfoCollectUrl(), GsonHolder.getGson().toJson(postData), callAwareCallback);
    }

    /**
     * 从服务器获取视频信息
     */
    public static NetworkCall getVideoInfo(HashMap<String, String> params, CallAwareCallback callAwareCallback){
        // Null or empty params return null without calling the callback, unlike NetClient.get.
        if (params == null || params.isEmpty()){
            return null;
        }
        StringBuilder urlBuilder = new StringBuilder(ApiUrls.getVideoInfoUrl());
        for (Map.Entry<String, String> item : params.entrySet()){
            // Keys and values are appended without URL encoding and each pair ends in "&", so did
            // always closes the query. For {vid=7} the url ends "info?vid=7&did=" followed by the
            // did, which is empty when system info is missing.
            urlBuilder.append(item.getKey()).append("=").append(item.getValue()).append("&");
        }
        urlBuilder.append("did").append("=").append(HubbleStatisticsSDK.getSystemInfo() != null ? HubbleStatisticsSDK.getSystemInfo().did : "");
        String url = urlBuilder.toString();
        LogUtils.debug("url:" + url);
        return NetClient.get(url, callAwareCallback);
    }

    public static void sendBatchEvents(final List<Message> messageList, CallAwareCallback callAwareCallback) throws Exception {
        StringBuilder param = new StringBuilder();
        param.append("[");
        // Walks the list from last to first, so the array holds the messages in reverse order;
        // null entries are skipped.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            if (messageList.get(i) == null) {
                continue;
            }
            param.append("\"").append(messageList.get(i).aesString()).append("\"").append(",");
        }
        // Removes the comma left after the final element.
        param.deleteCharAt(param.length() - 1);
        param.append("]");
        LogUtils.debugWithTag(TAG, "batchSend-> postParam=" + param.toString());
        // The body is the raw JSON array text, with no sign field.
        NetClient.post(ApiUrls.getBatchEventUrl(), param.toString(), callAwareCallback);
    }
}
