/*
 * Turns activity lifecycle calls into page-access analytics events and remembers which page
 * preceded each one. onCreate registers a page by key in a static map and sends a forward event
 * through sendAccessEvent. It then makes that page currentPage, whose class becomes the next
 * page's rclass. onStop records state, and onDestroy drops the cache entry.
 */
package com.valravia.hubble.sdk.statistics;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.mananger.RequestIndexManager;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityStatistics {
    enum AccessType {
        FORWARD("forward"),
        BACKWORK("backward");

        String value;

        AccessType(String value) {
            this.value = value;
        }

        String getValue() {
            return this.value;
        }
    }

    enum ActivityState {
        ON_CREATE,
        ON_NEWINTENT,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP
    }

    /**
     * Per-page record; rclass holds the class name of the page that was current when this one was
     * created.
     */
    static class PageInfo {
        String rpageType;
        String eventId;
        String key;
        String pageUrl;
        String className;
        String rclass;
        String pageType;
        ActivityState state;

        PageInfo(String key, String className, String eventId) {
            this.key = key;
            this.className = className;
            this.eventId = eventId;
        }
    }

    private static boolean enabled = true;
    /**
     * Live pages by caller key: added in onCreate, removed in onDestroy.
     */
    private static HashMap<String, PageInfo> pageCache = new HashMap<>();
    /**
     * Last created page; onDestroy does not clear it, so it can outlive its cache entry.
     */
    private static PageInfo currentPage;

    static {
        new ArrayList<>();
    }

    /**
     * A key already cached makes the whole call a no-op. When enabled is false, the event is sent
     * only if no live page has this class name. Caching and the currentPage switch come after
     * dispatch because sendAccessEvent reads currentPage to fill rclass.
     */
    public static void onCreate(String className, String key, String eventId, boolean isNewVersion) {
        if (!pageCache.containsKey(key)) {
            PageInfo pageInfo = new PageInfo(key, className, eventId);
            if (enabled) {
                dispatchAccess(pageInfo, AccessType.FORWARD, isNewVersion);
                LogUtils.infoWithTag("ActivityStatistics", ((currentPage != null) ? currentPage.className : "null") + " to " + pageInfo.className + "! (onCreate)");
            } else if (!containsClass(className)) {
                dispatchAccess(pageInfo, AccessType.FORWARD, isNewVersion);
                LogUtils.infoWithTag("ActivityStatistics", ((currentPage != null) ? currentPage.className : "null") + " to " + pageInfo.className + "! (onCreate)");
            }
            pageCache.put(key, pageInfo);
            currentPage = pageInfo;
        }
    }

    public static void onDestroy(String className, String key) {
        pageCache.remove(key);
        LogUtils.infoWithTag("ActivityStatistics", className + " onDestroy! [Cache count:" + pageCache.size() + "]");
    }

    public static void onStop(String className, String key) {
        LogUtils.debugWithTag("ActivityStatistics", className + " onStop!");
        updateState(key, ActivityState.ON_STOP);
    }

    private static void dispatchAccess(PageInfo pageInfo, AccessType accessType, boolean isNewVersion) {
        sendAccessEvent(pageInfo, accessType, isNewVersion, false);
    }

    /**
     * Linear scan of live pages, matching by class name rather than by key.
     */
    private static boolean containsClass(String className) {
        for (Map.Entry<String, PageInfo> entry : pageCache.entrySet()) {
            if (entry.getValue().className.equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static void putParam(String key, String value, Map<String, String> params) {
        if (params != null) {
            // Null becomes an empty string, so each listed field is present in the event.
            params.put(key, value == null ? "" : value);
        }
    }

    /**
     * Sets state on the cached record, and on currentPage when its key matches, which covers a
     * current page already evicted by onDestroy; returns null for an uncached key.
     */
    private static PageInfo updateState(String key, ActivityState state) {
        PageInfo pageInfo = pageCache.get(key);
        if (pageInfo != null) {
            pageInfo.state = state;
        }

        if (currentPage != null && currentPage.key.equals(key)) {
            currentPage.state = state;
        }
        return pageInfo;
    }

    /**
     * rclass is filled before the initialization check, so the referrer chain holds even while the
     * SDK is not ready; force true skips it. A message is built and uploaded only when
     * isNewVersion is true.
     */
    private static void sendAccessEvent(PageInfo pageInfo, AccessType accessType, boolean isNewVersion, boolean force) {
        // 当前页面非初始化页面,记录上一个页面
        if (!force && currentPage != null) {
            pageInfo.rclass = currentPage.className;
        }
        if (!HubbleStatisticsSDK.isInitialized()) {
            return;
        }
        // 判断数据发送
        boolean send = isNewVersion;

        if (send) {
            Message message = new Message();
            HashMap<String, String> param = new HashMap<>();
            putParam("access_type", accessType.getValue(), param);
            putParam("event_id", pageInfo.eventId, param);
            putParam("class", pageInfo.className, param);
            putParam("rclass", pageInfo.rclass, param);
            putParam("page_type", pageInfo.pageType, param);
            putParam("rpage_type", pageInfo.rpageType, param);
            putParam("page_url", pageInfo.pageUrl, param);
            message.setAppInfo(HubbleStatisticsSDK.getAppInfo("default_tag"));
            message.setMTime(System.currentTimeMillis());
            message.setParam(param);
            message.setEventType("1");
            RequestIndexManager.attachExtraParam(message, new HashMap<>());
            HubbleStatisticsSDK.uploadMessage(message);
        }

    }
}
