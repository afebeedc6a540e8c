/*
 * Stand-in for Tencent Push (TPNS)'s config (com.tencent.android.tpush.XGPushConfig): whether TPNS may route
 * through the phone makers' channels. Only the members the app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private static volatile boolean otherPushEnabled;

    public static void enableOtherPush(Context context, boolean enabled) {
        otherPushEnabled = enabled;
    }
}
