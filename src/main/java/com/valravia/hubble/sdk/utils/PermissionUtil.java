package com.valravia.hubble.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * Whether this app (or the app calling into it) holds the permission; false without a context.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            // This also grants when the current binder caller holds the permission. Any runtime
            // failure reads as not granted.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
