/*
 * Stand-in for vivo Push's client (com.vivo.push.PushClient), the phone maker's push service: no registry here
 * serves the SDK and this device has no vivo push service. Turning push on answers the listener with state 0 and
 * a reg id made for this app on this device, and tells the app's receiver the reg id. Only the members the app
 * calls.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "vivo_reg_id";
    /** The state turnOnPush reports when initialize was not called first. */
    static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /** vivo's push service runs on vivo's own phones. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                listener.onStateChanged(STATE_NOT_INITIALIZED);
                return;
            }
            String seed = context.getPackageName() + "/"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            regId = "vivo-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
            context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                    .putExtra(EXTRA_REG_ID, regId));
            listener.onStateChanged(0);
        });
    }

    public String getRegId() {
        return regId;
    }
}
