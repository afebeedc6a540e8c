/*
 * Keeps an offset between the server clock and the device clock, and formats timestamps as Chinese
 * date strings. setServerTime records a server time together with the local time it arrived, and
 * getCurrentTime adds their difference to the device clock. Until setServerTime runs, both fields
 * hold the class-load time, so the offset is about zero. The formatters accept seconds or
 * milliseconds through toMillis.
 */
package com.dorraria.comm.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理工具
 */
public class TimeUtils {

    public static final String TAG = "k";

    /**
     * These two values are captured as a pair, and only their difference is used.
     */
    private static long serverTime = System.currentTimeMillis();
    private static long localTime = System.currentTimeMillis();

    private static final ThreadLocal<SimpleDateFormat> format = new ThreadLocal<SimpleDateFormat>();


    /**
     * 把秒数转化为毫秒（10位数字视为秒）
     */
    public static long toMillis(long time) {
        // A 10-digit value is treated as seconds and multiplied by 1000; any other length,
        // including 13-digit milliseconds, is returned unchanged.
        long currentMillis = String.valueOf(time).length() == 10 ? time * 1000 : time;

        return currentMillis;
    }

    /**
     * 取得当前时间
     */
    public static long getCurrentTime() {
        Logger.debug(TAG, ">>>Time=" + serverTime + " localTime="
                + localTime);
        // For example, if setServerTime got a value 10,000 ms ahead of the device clock, every
        // later result is the device time plus 10,000.
        return System.currentTimeMillis() + (serverTime - localTime);
    }

    /**
     * 时间转年月日的时间格式（今天显示“今天”）
     */
    public static String formatDateSmart(long milliseconds) {

        final long currentMillis = toMillis(milliseconds);

        // Both calendars use the device's default time zone, so "today" follows the device's local
        // date.
        Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
        Calendar targetCalendar = Calendar.getInstance(Locale.CHINA);
        targetCalendar.setTimeInMillis(currentMillis);

        SimpleDateFormat dateFormat = null;
        if (targetCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            // The same year and day-of-year means today; other dates in the current year,
            // including future ones, get month and day, and other years add the year. The Chinese
            // characters are not pattern letters, so they print as literal text.
            if (targetCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR))
                dateFormat = new SimpleDateFormat("今天", Locale.getDefault());
            else
                dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
        }

        return dateFormat.format(new Date(currentMillis));

    }

    /**
     * 时间转日期和时间格式
     */
    public static String formatDateTime(long milliseconds) {

        // Makes the same choice of pattern as formatDateSmart, with a 24-hour HH:mm time added.
        final long currentMillis = toMillis(milliseconds);

        Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
        Calendar targetCalendar = Calendar.getInstance(Locale.CHINA);
        targetCalendar.setTimeInMillis(currentMillis);

        SimpleDateFormat dateFormat = null;
        if (targetCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            if (targetCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR))
                dateFormat = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
            else
                dateFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault());
        }

        return dateFormat.format(new Date(currentMillis));

    }

    /**
     * 设置服务器时间
     */
    public static void setServerTime(long ntpTime) {
        // Expects milliseconds, since toMillis is not applied here; localTime is read straight
        // afterwards so the pair describes the same moment.
        serverTime = ntpTime;
        localTime = System.currentTimeMillis();
        Logger.debug(TAG, ">>Time=" + serverTime + " localTime="
                + localTime);
    }
}
