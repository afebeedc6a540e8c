/*
 * Stores the push platform currently in use as its integer id under "current_platform_type" in the
 * private "XGPushInfo" preferences. Reading maps the id back through
 * BJPlatformType.getPlatformTypeById and uses 0 when nothing is stored. Writing uses apply, so
 * later reads see the value at once while the disk write happens in the background.
 */
package com.valravia.xg.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravia.xg.push.BJPlatformType;

/**
 * Description: 存储当前使用的平台类型
 */
public class PlatformPreferences {

    private SharedPreferences preferences;

    public PlatformPreferences(Context context) {
        preferences = context.getSharedPreferences("XGPushInfo", Context.MODE_PRIVATE);
    }

    /**
     * 获取当前使用的platform类型
     *
     * @return
     */
    public BJPlatformType getCurrentPlatform() {
        return BJPlatformType.getPlatformTypeById(preferences.getInt("current_platform_type", 0));
    }

    /**
     * 保存当前使用的platform类型
     *
     * @param platform 平台id
     */
    public void setCurrentPlatform(BJPlatformType platform) {
        if (preferences != null) {
            // platform must not be null, because getId is called on it.
            preferences.edit().putInt("current_platform_type", platform.getId()).apply();
        }
    }

}
