/*
 * Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig): the app ids of WeChat and QQ, which
 * a share to their platforms needs, and the file providers they read shared files through. Only the members the
 * app calls.
 */
package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    private static volatile String weixinAppId;
    private static volatile String qqAppId;
    private static volatile String wxFileProvider;
    private static volatile String qqFileProvider;

    /**
     * This stub drops appSecret; Umeng's PlatformConfig keeps it with the app id.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return !TextUtils.isEmpty(weixinAppId) && !TextUtils.isEmpty(wxFileProvider);
        }
        return !TextUtils.isEmpty(qqAppId) && !TextUtils.isEmpty(qqFileProvider);
    }
}
