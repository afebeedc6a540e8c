/*
 * Stand-in for OPPO/Heytap Push's manager (com.heytap.msp.push.HeytapPushManager), the phone maker's push service:
 * no registry here serves the SDK and this device has no Heytap push service. Registering answers the callback with
 * code 0 and a token made for this app on this device, or an error code when the app key or secret is missing.
 * Only the members the app calls.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {

    /** The code register reports when the app key or secret is missing. */
    static final int ERROR_INVALID_APP = 14;

    private static Context appContext;

    /**
     * The debug flag is ignored here; Heytap's SDK uses it to turn on its own logging.
     */
    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext();
    }

    /** Heytap's push service runs on OPPO's own phones, once init has been called. */
    public static boolean isSupportPush() {
        return appContext != null && "OPPO".equalsIgnoreCase(Build.BRAND);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                callback.onRegister(ERROR_INVALID_APP, null);
                return;
            }
            String seed = context.getPackageName() + "/" + appKey + "/"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            callback.onRegister(0, "oppo-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)));
        });
    }
}
