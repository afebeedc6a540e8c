/*
 * Builds a Message stamped with the current time and tagged with an event id.
 */
package com.valravia.hubble.sdk.utils;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;

import java.util.HashMap;

public class MessageFactory {
    /**
     * A given params map is changed in place, gaining or overwriting event_id; null gets a new
     * map. eventType must not be null.
     */
    public static Message buildMessage(AppInfo appInfo, EventType eventType, String eventId, HashMap<String, String> params) {
        Message message = new Message();
        message.setAppInfo(appInfo);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("event_id", eventId);
        message.setEventType(eventType.getType());
        message.setMTime(System.currentTimeMillis());
        message.setParam(params);
        return message;
    }
}
