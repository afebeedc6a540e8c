/*
 * Stand-in for Tencent Push (TPNS)'s receiver base class (com.tencent.android.tpush.XGPushBaseReceiver): turns the
 * broadcasts of the XGPushManager stand-in into onTextMessage and onNotificationShowedResult. Only the members the
 * app overrides.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Nothing in this stub calls onRegisterResult, onNotificationClickedResult or the tag, attribute
 * and account callbacks, which TPNS delivers to its receiver; only the two broadcasts that
 * onReceive checks ever reach a subclass.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
        String customContent = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(content, customContent));
        } else if (XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            onNotificationShowedResult(context, new XGPushShowedResult(
                    intent.getStringExtra(XGPushManager.EXTRA_TITLE), content, customContent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onSetAccountResult(Context context, int errorCode, String accountName);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String accountName);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
