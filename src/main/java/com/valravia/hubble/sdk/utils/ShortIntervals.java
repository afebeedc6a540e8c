/*
 * Mutable static scheduling values: a 30-minute interval in seconds, a 24-hour cap and a retry
 * counter.
 */
package com.valravia.hubble.sdk.utils;

public class ShortIntervals {

    public static long intervalSeconds = 30 * 60;  // seconds
    public static int maxHours = 24;  // hours
    public static int retryCount;

}
