/*
 * Computes the id once per process under the class lock, then serves the cached value. The prefs
 * fallback is generated only when first needed and is reused across restarts.
 */
package device.identity.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id: its ANDROID_ID, or a random id kept in prefs "device" when the system has none.
 */
public class DeviceIdProvider {

    private static String deviceId;

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
                id = prefs.getString("id", null);
                if (id == null) {
                    // A UUID without dashes is 32 hex characters; apply writes asynchronously, and
                    // the cached field covers this process meanwhile.
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("id", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }
}
