/*
 * Receives Huawei HMS push callbacks and turns token events into platform registration. Both
 * onNewToken and onTokenError go through the shared tokenCallback. On success it records the token
 * in PushCore as the Huawei platform. On failure it falls back to Xinge registration through
 * PushUtils. Pass-through messages have their data payload handed to PassThroughSender, and the
 * remaining overrides only call the superclass.
 */
package com.valravia.xg.push.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.listener.MessageAckCallback;
import com.valravia.xg.push.util.PassThroughSender;
import com.valravia.xg.push.util.PushLogger;
import com.valravia.xg.push.util.PushUtils;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 集成华为推送平台SDK给用户绑定Token
 *
 */
public class HuaWeiHmsMessageService extends HmsMessageService {

    private static final String TAG = HuaWeiHmsMessageService.class.getSimpleName();

    /**
     * Code 0 means success, and message then holds the token. Any other code (onTokenError passes
     * -1) means failure, and message holds the error text.
     */
    private MessageAckCallback tokenCallback = new MessageAckCallback() {
        @Override
        public void onAck(long code, String message) {
            if (code == 0) {

                PushLogger.debug(TAG, "使用华为推送SDK获取Token成功，Token:" + message);

                PushCore.getInstance().setPlatform(BJPlatformType.Huawei, message);

            } else {

                PushLogger.debug(TAG, "使用华为推送SDK获取Token失败, code = " + code + ", msg = " + message);

                // Without an application context no fallback registration happens, so the device
                // ends up with no push channel registered from this path.
                Context context = getApplicationContext();
                if (context == null) {
                    return;
                }

                PushLogger.debug(TAG, "使用腾讯移动推送SDK");

                PushUtils.registerXinge(getApplicationContext());
            }
        }
    };

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushLogger.debug(TAG, "华为设备透传消息 onMessageReceived message: "+(message != null ? message.toString() : "RemoteMessage为null"));

        // The null check comes after the log so that a null delivery is still recorded.
        if (message == null) {
            return;
        }

        PassThroughSender.send(message.getData());
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // A null or empty token is dropped, so it triggers neither a success nor the Xinge
        // fallback.
        if (!TextUtils.isEmpty(s)) {
            PushLogger.debug(TAG, "执行了华为推送的onNewToken方法，Token:"+s);
            if (tokenCallback != null) {
                tokenCallback.onAck(0, s);
            }
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);

    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);

        if (tokenCallback != null) {
            // A null exception becomes an empty message. Exception.getMessage() itself may still
            // return null.
            tokenCallback.onAck(-1, e == null ? "" : e.getMessage());
        }
    }
}
