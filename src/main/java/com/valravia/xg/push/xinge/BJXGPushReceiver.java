/*
 * Receives Tencent push broadcasts and reports the "cc" code found in a message's JSON custom
 * content to the callback/receive endpoint, wrapped in a ReportMessage. A displayed notification
 * goes onNotificationShowedResult → handleShowedResult → reportCallbackCode. A pass-through text
 * message is first handed to PassThroughSender, then takes the same reporting path. The
 * registration, tag, attribute, account and click callbacks are left empty. The class keeps no
 * state beyond its log tag.
 */
package com.valravia.xg.push.xinge;

import android.content.Context;
import android.text.TextUtils;

import com.dorraria.comm.config.UrlConfig;
import com.valravia.xg.push.http.OkHttpUtils;
import com.valravia.xg.push.model.CustomContent;
import com.valravia.xg.push.model.ReportMessage;
import com.valravia.xg.push.util.PassThroughSender;
import com.valravia.xg.push.util.PushLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 继承XGPushBaseReceiver的广播接收器
 */

public class BJXGPushReceiver extends XGPushBaseReceiver {
    private static final String TAG = BJXGPushReceiver.class.getSimpleName();

    // 将对象序列化为字符串
    private String toJson(Object obj) {
        // Any serialization exception is printed and turned into an empty string, which the caller
        // treats as nothing to send.
        try {
            Gson gson = new Gson();
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 上传callbackCode
    private void reportCallbackCode(String customContent) {
        // A payload that fails to parse gives an empty code, and the report is still built and
        // sent with it; the code itself is not checked here.
        String callbackCode = parseCustomCode(customContent);
        PushLogger.debug(TAG, "callbackCode " + callbackCode);
        ReportMessage reportMessage = new ReportMessage();
        reportMessage.setCallbackCode(callbackCode);
        // The vendor value is fixed at 9 for every report sent from this receiver.
        reportMessage.setVendor(9);
        String notificationMessageJson = toJson(reportMessage);
        // For a non-null object Gson writes at least "{}", so this guard only trips when toJson
        // caught an exception.
        if (TextUtils.isEmpty(notificationMessageJson)) {
            PushLogger.error(TAG, "腾讯移动推送 onNotificationShowedResult: notificationMessageJson is Empty");
            return;
        }

        PushLogger.debug(TAG, "notificationMessageJson " + notificationMessageJson);
        // The JSON body is posted to the callback/receive URL, and the response is not examined in
        // this class.
        OkHttpUtils.getInstance().post(UrlConfig.buildUrl("callback/receive"), notificationMessageJson, null);
    }

    private void handleShowedResult(XGPushShowedResult msg) {
        String customContent = msg.getCustomContent();
        // Null or empty custom content means there is no code to report, so it is logged and
        // dropped.
        if (TextUtils.isEmpty(customContent)) {
            PushLogger.error(TAG, "腾讯移动推送 onNotificationShowedResult: customContent is Empty");
            return;
        }
        reportCallbackCode(customContent);
    }

    /**
     * 解析自定义参数
     *
     * @param parseStr 自定义推送参数
     */
    private String parseCustomCode(String parseStr) {
        PushLogger.debug(TAG, "parseStr " + parseStr);
        try {
            // Gson returns null for whitespace-only input, hence the null check; for example,
            // {"cc":"abc"} yields "abc".
            CustomContent content = new Gson().fromJson(parseStr, CustomContent.class);
            if (content != null) {
                return content.getCc();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The remaining callbacks are required by the base class and do nothing here.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {

    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        // Logging happens before the null check, so a null delivery still shows up in the debug
        // log.
        PushLogger.debug(TAG, "腾讯移动推送 onNotificationShowedResult: message: " + (message == null ? "message==null" : message.toString()));
        if (message == null) {
            PushLogger.error(TAG, "腾讯移动推送 onNotificationShowedResult: message == null");
            return;
        }
        handleShowedResult(message);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        PushLogger.debug(TAG, "腾讯移动推送 onTextMessage: message: " + (message == null ? "message==null" : message.toString()));

        // Unlike the showed path, a null message or empty custom content here ends silently,
        // without an error log.
        if (message == null) {
            return;
        }

        String customContent = message.getCustomContent();
        if (TextUtils.isEmpty(customContent)) {
            return;
        }
        PushLogger.debug(TAG, "腾讯移动推送 onTextMessage: customContent: " + customContent);
        // 透传消息的处理
        PassThroughSender.send(customContent);
        reportCallbackCode(customContent);
    }
}
