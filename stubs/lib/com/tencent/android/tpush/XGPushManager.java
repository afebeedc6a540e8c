/*
 * Stand-in for Tencent Push (TPNS)'s manager (com.tencent.android.tpush.XGPushManager), an outside push service:
 * no registry here serves the SDK and nothing here reaches Tencent. Registering answers the callback with a token
 * made for this app on this device. The service's messages reach the app's receiver as broadcasts, sent when a
 * test's own call asks for them: sendTextMessage (a pass-through message) and showNotification (a notification
 * the service has shown, reported to the receiver). Only the members the app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class XGPushManager {

    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    static final String EXTRA_TITLE = "xg_title";
    static final String EXTRA_CONTENT = "xg_content";
    static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String seed = context.getPackageName() + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = "tpns-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
    }

    /** A test's own call: the service sends this app a pass-through message. */
    public static void sendTextMessage(Context context, String content, String customContent) {
        context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_CUSTOM_CONTENT, customContent));
    }

    /** A test's own call: the service has shown a notification and tells the app's receiver. */
    public static void showNotification(Context context, String title, String content, String customContent) {
        context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_CUSTOM_CONTENT, customContent));
    }
}
