/*
 * Stand-in for Meizu Flyme Push's system checks (com.meizu.cloud.pushsdk.util.MzSystemUtils): which maker's system
 * the device runs, read from its build. Only the members the app calls.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MzSystemUtils {

    public static boolean isHuaWei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu(Context context) {
        return "Meizu".equalsIgnoreCase(Build.BRAND);
    }
}
