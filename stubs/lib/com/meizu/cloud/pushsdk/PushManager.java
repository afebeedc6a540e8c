/*
 * Stand-in for Meizu Flyme Push's client (com.meizu.cloud.pushsdk.PushManager), the phone maker's push service:
 * no registry here serves the SDK and this device has no Flyme push service. Registering answers the app's
 * receiver with the register feedback broadcast: code "200" and a push id made for this app on this device, or an
 * error code when the app id or key is missing. Only the members the app calls.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    static final String EXTRA_CODE = "mz_code";
    static final String EXTRA_PUSH_ID = "mz_push_id";

    public static void register(Context context, String appId, String appKey) {
        Intent intent = new Intent(ACTION_REGISTER_FEEDBACK).setPackage(context.getPackageName());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            intent.putExtra(EXTRA_CODE, "110000");
        } else {
            String seed = context.getPackageName() + "/" + appId + "/"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            intent.putExtra(EXTRA_CODE, "200")
                    .putExtra(EXTRA_PUSH_ID, "mz-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)));
        }
        context.sendBroadcast(intent);
    }
}
