/*
 * Stand-in for Meizu Flyme Push's notification builder (com.meizu.cloud.pushsdk.notification
 * .PushNotificationBuilder): holds the status-bar icon the app sets. Only the members the app calls.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {

    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
