/*
 * Stand-in for Xiaomi MiPush's client (com.xiaomi.mipush.sdk.MiPushClient), the phone maker's push service: no
 * registry here serves the SDK and this device has no MIUI push service. It answers the app's receiver with a
 * broadcast, as the service does: the register command's result (a token made for this app on this device), and
 * the pass-through messages a test sends through sendPassThroughMessage. Only the members the app calls, written
 * from its callers.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_ARGUMENTS = "mipush_arguments";
    static final String EXTRA_RESULT_CODE = "mipush_result_code";
    static final String EXTRA_CONTENT = "mipush_content";
    /** The service's answer when the app id or key is missing. */
    static final long ERROR_INVALID_APP = 70000001L;

    /** MIUI's push service runs on Xiaomi's own phones. */
    public static boolean shouldUseMIUIPush(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        boolean valid = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        ArrayList<String> arguments = new ArrayList<>();
        if (valid) {
            String seed = context.getPackageName() + "/" + appId + "/"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            arguments.add("mi-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)));
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_COMMAND, "register")
                .putStringArrayListExtra(EXTRA_ARGUMENTS, arguments)
                .putExtra(EXTRA_RESULT_CODE, valid ? 0L : ERROR_INVALID_APP));
    }

    /** A test's own call: Xiaomi's server sends this app a pass-through message. */
    public static void sendPassThroughMessage(Context context, String content) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_CONTENT, content));
    }
}
