/*
 * Forwards each event map to its EventListener under the fixed type "2" and event id "network_8";
 * with a null listener, onEvent throws.
 */
package com.baijiahulian.common.networkv2;

import java.util.HashMap;

public class EventReporter {
    private EventListener listener;

    public EventReporter(EventListener listener) {
        this.listener = listener;
    }

    public void onEvent(HashMap<String, String> event) {
        this.listener.onEvent("2", "network_8", event);
    }
}
