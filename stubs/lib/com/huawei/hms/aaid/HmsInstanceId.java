/*
 * Stand-in for Huawei HMS's instance id (com.huawei.hms.aaid.HmsInstanceId): hands the app a push token made for
 * this app id on this device; without an app id it fails, as HMS does. Only the members the app calls.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        if (TextUtils.isEmpty(appId)) {
            // Unchecked here; HMS throws its checked ApiException instead.
            throw new IllegalArgumentException("client/app_id is missing");
        }
        String seed = context.getPackageName() + "/" + appId + "/" + scope + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "hms-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
    }
}
