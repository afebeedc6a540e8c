// Stand-in for Umeng share (com.umeng.umsdk:share-core and its platform parts): no Maven registry here serves it,
// and sharing goes to outside apps (WeChat, QQ) that a host does not have.
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's keys for each platform, kept by name; nothing is sent anywhere. */
public final class PlatformConfig {

    private static final Map<String, String> values = new ConcurrentHashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        values.put("weixin", appId);
    }

    public static void setWXFileProvider(String authority) {
        values.put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        values.put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        values.put("qq.fileProvider", authority);
    }
}
