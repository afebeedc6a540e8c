package com.valravia.hubble.sdk.model;

/**
 * Kind of a tracked event, sent as the message's event_type. Page events share "1" with the page
 * access events that ActivityStatistics sends.
 */
public enum EventType {
    PAGE("1"),
    CLICK("2");

    private final String type;

    /**
     * This string is sent as event_type; UploadService uses CLICK's "2" when an event map names
     * none.
     */
    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
