/*
 * Gives static access to the application-wide Context held by AppApplication's singleton, and
 * resolves color resources against it.
 */
package com.dorraria.comm.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dorraria.comm.AppApplication;

/**
 * Context管理工具
 */
public class ContextUtils {

    private static final String TAG = "h";

    /**
     * 获取颜色
     */
    public static int getColor(int id) {
        return ContextCompat.getColor(getAppContext(), id);
    }

    /**
     * 获取全局Context
     */
    public static Context getAppContext() {
        AppApplication instance = AppApplication.getInstance();
        // A missing instance is only logged, and null is still returned to the caller.
        if (instance == null) {
            Logger.error(TAG, "getInstance() instance: " + instance);
        }
        return instance;
    }

}
