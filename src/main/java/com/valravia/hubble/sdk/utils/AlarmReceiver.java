/*
 * Receives broadcasts and only logs a marker line through LogUtils.error, so it prints only when
 * the log level allows errors.
 */
package com.valravia.hubble.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.error("---------------TimeTask----------------");
    }
}
