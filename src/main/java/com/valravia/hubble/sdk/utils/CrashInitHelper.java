/*
 * Starts crash reporting only when READ_PHONE_STATE is granted, and restricts uploads to processes
 * whose command line contains hubble.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CrashInitHelper {

    /**
     * Reads this process's name from /proc; trim also removes the trailing NUL bytes in cmdline.
     * Any failure is printed, reported and gives null.
     */
    private static String readCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        }
        return null;
    }


    /**
     * Returns silently without the permission, so no crash reporter is set up at all.
     */
    public static void initCrashReport(Context context, boolean debug) {
        boolean hasPhoneState = PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
        if (!hasPhoneState) {
            return;
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion("2.0.3");
        //只在部分进程去上报，过滤第三方进程
        String cmdline = readCmdline(android.os.Process.myPid());
        // If the name could not be read, upload stays enabled instead of being blocked.
        strategy.setUploadProcess(cmdline == null ? true : cmdline.contains("hubble"));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", debug, strategy);
    }
}
