/*
 * Mutable static scheduling values: a one-week interval in seconds, a 24-hour cap and a retry
 * counter.
 */
package com.valravia.hubble.sdk.utils;

public class LongIntervals {
    public static long intervalSeconds = 60 * 60 * 24 * 7;  // seconds
    public static int maxHours = 24;  // hours
    public static int retryCount;

}
