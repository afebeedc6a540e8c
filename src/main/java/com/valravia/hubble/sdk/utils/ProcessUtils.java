/*
 * Finds the current process name by matching its pid among running processes, and treats the
 * process as main when that name equals the package name.
 */
package com.valravia.hubble.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 主进程工具集合
 *
 */
public class ProcessUtils {

    /**
     * Returns the fixed failure string when the list is null, empty or lacks this pid;
     * isMainProcess compares against that exact string, so both must change together.
     */
    public static String getProcessName(Context context) throws Exception {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        if (list == null || list.isEmpty()) {
            return "获取失败";
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "获取失败";
    }

    public static boolean isMainProcess(Context context) throws Exception {
        if (context == null) {
            return false;
        }
        boolean isTure = false;
        String processName = getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName)) {
            isTure = true;
        } else if(TextUtils.equals("获取失败", processName)){  // 若获取不到进程名，默认返回true
            isTure = true;
        }
        return isTure;
    }

}
