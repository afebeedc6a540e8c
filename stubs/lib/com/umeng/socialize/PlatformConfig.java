// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): no registry here serves it, and the QQ/WeChat
// clients it hands the share to are not on the device. Only the calls the app makes are here.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** The app ids and file providers the share targets are set up with. */
public final class PlatformConfig {
    private static final Map<String, String> settings = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        settings.put("weixin", appId);
    }

    public static void setWXFileProvider(String authority) {
        settings.put("weixin.provider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        settings.put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        settings.put("qq.provider", authority);
    }
}
