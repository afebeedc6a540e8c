/*
 * Handles Xiaomi push SDK callbacks. onReceiveRegisterResult stores its Context and, for the
 * register command only, reports through bjXiaoMiPushCallback. A result code of 0 records the
 * first command argument as the Xiaomi platform token in PushCore, and any other code falls back
 * to Xinge registration using the stored context. Pass-through messages have their content string
 * handed to PassThroughSender. The notification and command-result callbacks do nothing.
 */
package com.valravia.xg.push.xiaomi;

import android.content.Context;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.listener.MessageAckCallback;
import com.valravia.xg.push.util.PassThroughSender;
import com.valravia.xg.push.util.PushLogger;
import com.valravia.xg.push.util.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 集成小米推送SDK给用户绑定Token
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {

    private static final String TAG = XiaoMiPushReceiver.class.getSimpleName();

    /**
     * The code is the SDK's result code passed through unchanged, so only 0 counts as success. On
     * failure, message is the first command argument, not an error text.
     */
    private MessageAckCallback bjXiaoMiPushCallback = new MessageAckCallback() {
        @Override
        public void onAck(long code, String message) {
            if (code == 0) {
                PushLogger.debug(TAG, "使用小米推送SDK获取Token成功，Token:" + message);

                PushCore.getInstance().setPlatform(BJPlatformType.Xiaomi, message);

            } else {
                PushLogger.debug(TAG, "使用小米推送SDK获取Token失败, code = " + code + ", msg = " + message);

                if (mContext == null) {
                    return;
                }

                PushLogger.debug(TAG, "使用腾讯移动推送SDK");

                PushUtils.registerXinge(mContext.getApplicationContext());
            }
        }
    };
    /**
     * Set only by onReceiveRegisterResult, and null until a non-null register result arrives.
     */
    private Context mContext;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        PushLogger.debug(TAG, "小米设备透传消息 onReceivePassThroughMessage message: " +(miPushMessage != null ? miPushMessage.toString() : "MiPushMessage==null"));

        if (miPushMessage == null) {
            return;
        }

        // Unlike the HMS service, which forwards a data map, this passes the message's content
        // string.
        PassThroughSender.send(miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushLogger.debug(TAG, "onReceiveRegisterResult message: "+(miPushCommandMessage != null ? miPushCommandMessage.toString() : "MiPushCommandMessage为null"));
        if (miPushCommandMessage == null) {
            return;
        }
        // Stored before the command check, so even non-register results update the context that a
        // later failure fallback will use.
        mContext = context;

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // An absent or empty argument list gives null. For example, result code 0 with no
        // arguments passes a null token to setPlatform.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Results for other commands are ignored here, so only registration can trigger platform
        // setup or the Xinge fallback.
        if ("register".equals(command)) {
            if (bjXiaoMiPushCallback != null) {
                bjXiaoMiPushCallback.onAck(miPushCommandMessage.getResultCode(), cmdArg1);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }
}
