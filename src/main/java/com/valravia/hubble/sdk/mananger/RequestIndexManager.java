/*
 * Assigns daily sequence numbers to outgoing requests, with one counter for ordinary messages and
 * one for live requests, both reset when the calendar day changes. Each entry point locks the
 * class and, on first use, restores the counters and last-use date from SharedPreferences. It then
 * advances its counter, writes the value as req_idx into the request parameters and saves both
 * counters with the current time. A day change in either path restarts that path's counter at 1
 * and zeroes the other counter.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RequestIndexManager {

    private static volatile long ordinaryReqIdx; // 普通接口请求日序列号
    private static volatile long liveReqIdx; // 直播接口请求日序列号
    /**
     * Date of the last numbering. It stays null until restoreState sets it, and a null value is
     * what makes the entry points load the counters first.
     */
    private static Date currentDate;//操作时间
    private static String ordinaryKey = "key_ordinary";
    private static String liveKey = "key_live";
    private static String dateKey = "key_date";
    private static final String logTag = "c";

    /**
     * Does nothing without an SDK context or a message. A null extraParam is replaced by a new
     * map; both branches add req_idx and sdk_version and set the map on the message.
     */
    public static void attachExtraParam(Message message, HashMap<String, String> extraParam) {
        synchronized (RequestIndexManager.class) {
            if (HubbleStatisticsSDK.getContext() == null || message == null) {
                return;
            }
            if (currentDate == null) {
                restoreState(HubbleStatisticsSDK.getContext());
            }
            if (extraParam == null) {
                extraParam = new HashMap<>();
                addOrdinaryRequestParams(extraParam, HubbleStatisticsSDK.getContext());
                message.setExtraParam(extraParam);
            } else {
                addOrdinaryRequestParams(extraParam, HubbleStatisticsSDK.getContext());
                message.setExtraParam(extraParam);
            }
        }
    }

    public static void addLiveRequestIndex(HashMap<String, String> params) {
        synchronized (RequestIndexManager.class) {
            if (HubbleStatisticsSDK.getContext() == null || params == null) {
                return;
            }
            Date now = new Date();
            if (currentDate == null) {
                restoreState(HubbleStatisticsSDK.getContext());
            }
            // Example: last use yesterday with liveReqIdx 7 gives 1 today and sets ordinaryReqIdx
            // to 0, while the same day gives 8. The last branch runs only when the counter is at
            // Long.MAX_VALUE, and it wraps the counter to 1.
            if (!isSameDay(now, currentDate)) {
                liveReqIdx = 1;
                ordinaryReqIdx = 0;
            } else if (isSameDay(now, currentDate) && liveReqIdx < Long.MAX_VALUE) {
                ++liveReqIdx;
            } else {
                liveReqIdx = 1;
            }
            String req_idx = liveReqIdx + "";
            params.put("req_idx", req_idx);
            persistState(HubbleStatisticsSDK.getContext(), now);
        }
    }
    /**
     * Callers already hold the class lock and have restored state. This mirrors the live path with
     * the two counters swapped, and it also stamps the sdk_version parameter.
     */
    private static HashMap<String, String> addOrdinaryRequestParams(HashMap<String, String> result, Context context) {
        Date now = new Date();
        LogUtils.debugWithTag(logTag, "RequestManager.mCurentDate:" + currentDate);
        LogUtils.debugWithTag(logTag, "new Date():" + now);
        if (!isSameDay(now, currentDate)) {
            liveReqIdx = 0;
            ordinaryReqIdx = 1;
        } else if (isSameDay(now, currentDate) && ordinaryReqIdx < Long.MAX_VALUE) {
            ++ordinaryReqIdx;
        } else {
            ordinaryReqIdx = 1;
        }
        String req_idx = ordinaryReqIdx + "";
        result.put("req_idx", req_idx);
        result.put("sdk_version", "2.0.3");
        persistState(context, now);
        return result;
    }

    private static boolean isSameDay(Date date1, Date date2) {
        boolean bRet = true;
        // A null date counts as the same day. For example, if restoreState failed before setting
        // currentDate, the counter keeps incrementing from its in-memory value instead of
        // resetting.
        if (date1 == null || date2 == null) {
            return bRet;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Compares year, month and day of month in the default time zone, so local midnight is the
        // reset point.
        if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)
                || calendar1.get(Calendar.MONTH) != calendar2.get(Calendar.MONTH)
                || calendar1.get(Calendar.DAY_OF_MONTH) != calendar2.get(Calendar.DAY_OF_MONTH)) {
            bRet = false;
        }
        return bRet;
    }

    private static void restoreState(Context context) {
        //从sp读取之前保存的时间
        LogUtils.debugWithTag(logTag, "Process.myPid()：" + Process.myPid());
        Date now = new Date();
        try {
            SharedPreferences sp = context.getSharedPreferences("hubble_network_transId", Context.MODE_PRIVATE);
            // A missing date key reads as 0, the epoch, which is never today, so the first run
            // takes the reset branch.
            currentDate = new Date(sp.getLong(dateKey, 0));
            LogUtils.debugWithTag(logTag, "上次登录保存的时间：" + currentDate);
            // On the same day the saved counters are resumed, so numbering continues across
            // process restarts within that day.
            if (isSameDay(now, currentDate)) {
                ordinaryReqIdx = sp.getLong(ordinaryKey, 0);
                liveReqIdx = sp.getLong(liveKey, 0);
                LogUtils.debugWithTag(logTag, "从sp读取之前保存的数据");
                LogUtils.debugWithTag(logTag, "RequestManager.ordinary_req_idx:" + ordinaryReqIdx);
                LogUtils.debugWithTag(logTag, "RequestManager.live_req_idx:" + liveReqIdx);
            } else {
                //说明不是同一天，恢复默认值
                ordinaryReqIdx = 0;
                liveReqIdx = 0;
                currentDate = now;
                LogUtils.debugWithTag(logTag, "不是同一天，恢复默认值");
            }

        }catch (Throwable e) {
            // On any failure the counters keep their current values and currentDate may stay null,
            // so the next call tries the restore again.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    //save operation date
    private static void persistState(Context context, Date date) {
        // Set before the preferences are touched, so later same-day checks compare against this
        // call's time even if storage is unavailable.
        currentDate = date;
        SharedPreferences sp = context.getSharedPreferences("hubble_network_transId", Context.MODE_PRIVATE);
        if (sp != null) {
            LogUtils.debugWithTag(logTag, "ordinary_req_idx进行持久化:" + ordinaryReqIdx);
            LogUtils.debugWithTag(logTag, "live_req_idx进行持久化:" + liveReqIdx);
            LogUtils.debugWithTag(logTag, "操作时间进行持久化:" + date);
            // Three separate edits, each committing one key with apply, which returns without
            // waiting for the disk write.
            sp.edit().putLong(ordinaryKey, ordinaryReqIdx).apply();
            sp.edit().putLong(liveKey, liveReqIdx).apply();
            sp.edit().putLong(dateKey, date.getTime()).apply();
        }
    }
}
