package com.valravia.xg.push;

/**
 * The app's status-bar icon for push notifications, set by the app before PushCore.init.
 */
public class PushResourceIds {
    /**
     * Plain static field, 0 until the app assigns it.
     */
    public static int resourceId;
}
