/*
 * Sends analytics events to the Hubble SDK through static helpers that always pass the application
 * context, the default tag and null as the fourth argument. Click events may carry one key–value
 * parameter; page events carry none.
 */
package com.dorraria.comm.config;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.dorraria.comm.util.ContextUtils;

import java.util.HashMap;

public class Analytics {

    //点击事件
    public static void addClickEventWithParam(String eventId, String paramKey, String paramVal) {
        // A fresh one-entry map per call, so each event carries only this parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put(paramKey, paramVal);
        HubbleStatisticsSDK.trackEventDefaultTag(ContextUtils
                .getAppContext(), EventType.CLICK.getType(), eventId, null, map);
    }

    public static void addClickEvent(String eventId) {
        HubbleStatisticsSDK.trackEventDefaultTag(ContextUtils.getAppContext(), EventType.CLICK.getType(), eventId, null, null);
    }

    public static void addPageEvent(String eventId) {
        HubbleStatisticsSDK.trackEventDefaultTag(ContextUtils.getAppContext(), EventType.PAGE.getType(), eventId, null, null);
    }

}
