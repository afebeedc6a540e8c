/*
 * Sets up push delivery at startup and helps screens with the system notification permission.
 * initPush creates a default channel on OPPO devices, gives PushCore its notification icon, and
 * installs a callback. When a registration id differs from the cached one, the callback binds it
 * to the account through PushBinder. Each incoming message is shown as a notification whose tap
 * opens SchemaActivity. openNotificationSettings and isPushEnabled send the user to that
 * permission or read its state.
 */
package com.dorraria.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.PushResourceIds;
import com.valravia.xg.push.listener.PushCallback;
import com.valravia.xg.push.model.BJPushMessage;
import com.valravia.xg.push.util.NotificationUtils;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.tiku.R;

public class PushInitializer {

    private static final String TAG = "a";

    /**
     * Tries the per-app notification settings screen first, passing the package and uid under the
     * platform extras and also under "app_package" and "app_uid". If starting it throws, for
     * example when no activity handles the action, it opens the app details screen instead.
     */
    public static void openNotificationSettings(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            int uid = activity.getApplicationInfo().uid;
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            activity.startActivity(intent);
        }
    }

    public static void initPush(final Context context) {
        String brand = Build.BRAND;
        Logger.debug(TAG, "initPush() called with: brand = [" + brand.toLowerCase() + "]");
        // The brand is lowercased before comparing, so both "OPPO" and "oppo" match. Other brands
        // skip channel creation.
        if (TextUtils.equals("oppo", brand.toLowerCase())) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // NotificationChannel exists only from API 26, so older releases skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //普通的优先级
                NotificationChannel mChannel = new NotificationChannel(
                        "defaultChannel",
                        "消息通知",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // Tells the push library which drawable to use as the small icon of the notifications it
        // shows.
        PushResourceIds.resourceId = R.drawable.push_notification_icon;
        PushCore.getInstance().init(context);
        PushCore.getInstance().setDebugEnabled(true);
        PushCore.getInstance().setCallback(new PushCallback() {
            @Override
            public void onRegister(Context context, BJPlatformType bjPlatformType, final String pushId) {
                Logger.debug(TAG, "onStarted() called with: bjPlatformType = [" + bjPlatformType + "], pushId = [" + pushId + "]");
                // Compares with the id PushBinder caches after a successful bind. A null cache
                // (never bound) or a changed id starts a bind; an equal id sends nothing.
                String oldCid = PreferenceUtils.getString2("user", "utpid", null);
                if (!TextUtils.equals(oldCid, pushId)) {

                    // The view is null because the bind has no screen to update, and none of its
                    // callbacks touch the view.
                    PushBinder pushBinder = new PushBinder(null);
                    pushBinder.bindDevice(bjPlatformType.getId(), pushId);
                }
            }

            @Override
            public void onMessage(Context context, BJPushMessage bjPushMessage) {
                Logger.debug(TAG, "onReceiveMessage: " + (null == bjPushMessage ? "bjPushMessage==null" : bjPushMessage.toString()));
                // A null message is only logged. Otherwise its text is shown under the app name,
                // with an intent that starts SchemaActivity when tapped.
                if (null != bjPushMessage) {
                    NotificationUtils.showNotification(context, context.getString(R.string.app_name),
                            bjPushMessage.message, new Intent(context, SchemaActivity.class));
                }
            }
        });
    }


    /**
     * Uses the application context, so it can be called without an activity.
     */
    public static boolean isPushEnabled() {
        Context context = ContextUtils.getAppContext();
        return NotificationUtils.areNotificationsEnabled(context);
    }
}
