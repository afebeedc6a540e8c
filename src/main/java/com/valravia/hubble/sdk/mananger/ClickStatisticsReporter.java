/*
 * Reports a click event with one fixed id when the app goes to the background and another when it
 * returns. It does this by registering two static listeners on the shared AppForegroundMonitor in
 * init. Events carry the monitor's current activity, which may be null. Each call to init adds the
 * listeners again, so a second call makes every transition report twice.
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Application;
import android.content.Context;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;

public class ClickStatisticsReporter {

    private static AppForegroundMonitor monitor;

    private static AppForegroundMonitor.BackgroundListener backgroundListener = new AppForegroundMonitor.BackgroundListener() {
        @Override
        public void onEnterBackground() {
            reportClick("5784812676343808");
        }
    };
    private static AppForegroundMonitor.ForegroundListener foregroundListener = new AppForegroundMonitor.ForegroundListener() {
        @Override
        public void onEnterForeground() {
            reportClick("5784814585145344");
        }
    };

    public static void init(Context context) {
        // Returns without registering when the application context is not an Application, leaving
        // monitor null and no listener attached.
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        monitor = AppForegroundMonitor.getInstance((Application) context.getApplicationContext());
        monitor.addBackgroundListener(backgroundListener);
        monitor.addForegroundListener(foregroundListener);
    }

    private static void reportClick(String buildId) {
        HubbleStatisticsSDK.trackEventDefaultTag(monitor.getCurrentActivity(), EventType.CLICK.getType(), buildId, "", null);
    }
}
