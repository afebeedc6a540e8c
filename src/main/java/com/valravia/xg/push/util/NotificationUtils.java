/*
 * Checks whether the app may post notifications and posts push notifications.
 * areNotificationsEnabled chooses a check by API level: from Android 8.0 it asks the notification
 * service through reflection, from 4.4 up to 8.0 it asks AppOpsManager reflectively about
 * OP_POST_NOTIFICATION, and below 4.4 it returns false. showNotification creates the channel when
 * it is missing and posts each notification under a fresh id taken from a static counter.
 */
package com.valravia.xg.push.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valravia.xg.push.PushResourceIds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {

    /**
     * Shared by channel creation and the builder, so every notification lands on this one channel.
     */
    private static final String CHANNEL_ID = "defaultChannel";
    /**
     * Incremented before each post, so the first id is 1; being static, it restarts from 0 in each
     * new process.
     */
    private static int notificationId;

    /**
     * 是否开启通知权限 版本 API 级别 26（Android 8.0）及以上
     *
     * @param context
     * @return
     */
    private static boolean areNotificationsEnabledAboveO(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is non-public, so it is found with getDeclaredMethod and opened with
            // setAccessible; the object it returns is then asked about this package and uid.
            Method m = notificationManager.getClass().getDeclaredMethod("getService");
            m.setAccessible(true);
            Object mINotificationManager = m.invoke(notificationManager);
            Method m2 = mINotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            m2.setAccessible(true);
            return (boolean) m2.invoke(mINotificationManager, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 判断 Op 层面是否授权了 Notification 的权限（API 级别 19 及以上）
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    private static boolean isOpNotificationAllowed(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // Class.forName on AppOpsManager's own name gives the same class; the method and field
            // are then looked up by name.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored and only
            // the int value matters.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as granted; every other mode the call returns yields false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 通用 判断APP 通知是否授权
     * 版本 API 级别 26（Android 8.0）及以上
     * 判断 Op 层面是否授权了 Notification 的权限（API 级别 19 及以上）
     *
     * @return
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Checked from the newest level down: API 26 and above takes the first branch, 19 to 25
        // the second, and anything older returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return areNotificationsEnabledAboveO(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isOpNotificationAllowed(context);
        }
        return false;
    }

    /**
     * Shows a push notification with the icon PushResourceIds names, on the "defaultChannel" channel; tapping it
     * starts the intent's activity.
     */
    public static void showNotification(Context context, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so the lookup and creation are guarded; the channel is
        // created only the first time it is found missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same id serves as the PendingIntent request code and the notify id. With a distinct
        // request code, FLAG_UPDATE_CURRENT cannot overwrite the intent of an earlier notification
        // that is still shown.
        int id = ++notificationId;
        // FLAG_IMMUTABLE is added only from API 23, the level where it exists; on older devices
        // only FLAG_UPDATE_CURRENT is passed.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Builds and posts a notification whose small icon comes from PushResourceIds.resourceId.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(PushResourceIds.resourceId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, flags))
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
