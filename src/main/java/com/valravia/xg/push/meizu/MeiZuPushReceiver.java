/*
 * Handles Meizu push SDK callbacks, of which only onRegisterStatus and onUpdateNotificationBuilder
 * act. onRegisterStatus stores its Context in a field and then reports through tokenCallback. A
 * successful registration records the push id in PushCore as the Meizu platform, and any other
 * outcome falls back to Xinge registration using the stored context. The notification, switch,
 * alias, tag and unregister callbacks only log. The notification builder gets its status bar icon
 * from PushResourceIds.
 */
package com.valravia.xg.push.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.PushResourceIds;
import com.valravia.xg.push.listener.MessageAckCallback;
import com.valravia.xg.push.util.PushLogger;
import com.valravia.xg.push.util.PushUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * 集成魅族SDK给用户绑定Token
 */
public class MeiZuPushReceiver extends MzPushMessageReceiver {

    private static final String TAG = MeiZuPushReceiver.class.getSimpleName();

    /**
     * The failure branch reads the context field rather than a parameter, so it relies on
     * onRegisterStatus assigning that field before calling onAck.
     */
    private MessageAckCallback tokenCallback = new MessageAckCallback() {
        @Override
        public void onAck(long code, String message) {
            if (code == 0) {

                PushLogger.debug(TAG, "使用魅族推送SDK获取Token成功，Token:" + message);

                PushCore.getInstance().setPlatform(BJPlatformType.Meizu, message);

            } else {

                PushLogger.debug(TAG, "使用魅族推送SDK获取Token失败, code = " + code + ", msg = " + message);

                if (context == null) {
                    return;
                }

                PushLogger.debug(TAG, "使用腾讯移动推送SDK");

                PushUtils.registerXinge(context.getApplicationContext());
            }
        }
    };
    /**
     * This field is null until the first onRegisterStatus call with a non-null status. The context
     * parameters of the other callbacks shadow it and never assign it.
     */
    private Context context;

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        PushLogger.debug(TAG, "onNotificationArrived " + (mzPushMessage == null ? "mzPushMessage为空" : mzPushMessage.toString()));
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        PushLogger.debug(TAG, "onNotificationClicked " + (mzPushMessage == null ? "mzPushMessage为空" : mzPushMessage.toString()));
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        PushLogger.debug(TAG, "onPushStatus " + (pushSwitchStatus == null ? "pushSwitchStatus为空" : pushSwitchStatus.toString()));
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        PushLogger.debug(TAG, "魅族推送SDK onRegisterStatus " + (registerStatus == null ? "" : registerStatus.toString()));

        // A null status skips both success and fallback, leaving nothing registered for this
        // event.
        if (tokenCallback != null && registerStatus != null) {
            // This assignment must come before onAck, because a -1 result makes the callback use
            // this field for the Xinge fallback.
            this.context = context;
            // Success needs the code to be exactly the string "200" and a non-empty push id. For
            // example, code "200" with push id "" is still reported as -1 and falls back to Xinge.
            if ("200".equals(registerStatus.getCode()) && !TextUtils.isEmpty(registerStatus.getPushId())) {
                tokenCallback.onAck(0, registerStatus.getPushId());
            } else {
                tokenCallback.onAck(-1, "");
            }
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        PushLogger.debug(TAG, "onSubAliasStatus " + (subAliasStatus == null ? "subAliasStatus为空" : subAliasStatus.toString()));
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        PushLogger.debug(TAG, "onSubTagsStatus " + (subTagsStatus == null ? "subTagsStatus为空" : subTagsStatus.toString()));
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        PushLogger.debug(TAG, "onUnRegisterStatus " + (unRegisterStatus == null ? "unRegisterStatus为空" : unRegisterStatus.toString()));
    }

    /**
     * The builder is used without a null check, so a null argument would throw here.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // 设置状态栏图标
        builder.setStatusBarIcon(PushResourceIds.resourceId);
    }
}
