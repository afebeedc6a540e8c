/*
 * Detects rapid repeated clicks by comparing the current time with one static timestamp. Both
 * methods read and update that timestamp, so a click accepted by either one starts the window for
 * both.
 */
package com.dorraria.comm.util;

/**
 * 点击节流（防抖动）
 */
public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        boolean rapidClick = false;
        long time = System.currentTimeMillis();
        // Within 600 ms of the last accepted click counts as rapid, and only accepted clicks move
        // the timestamp; clicks 500 ms and then 700 ms after an accepted one give true, then
        // false.
        if (time - lastClickTime <= 600) {
            rapidClick = true;
        } else {
            lastClickTime = time;
        }
        return rapidClick;
    }

    public static boolean isRapidClick(long intervalTime) {
        boolean rapidClick = false;
        long time = System.currentTimeMillis();
        long timeIntervalSize = time - lastClickTime;
        // A zero or negative difference, as when the clock moves back, is treated as an accepted
        // click and resets the timestamp.
        if (timeIntervalSize > 0 && timeIntervalSize < intervalTime) {
            rapidClick = true;
        } else {
            lastClickTime = time;
        }
        return rapidClick;
    }

}
