package com.baijiahulian.common.networkv2;

import java.util.HashMap;

/**
 * Forwards event maps to a listener under fixed type and id.
 */
public class EventReporter {
    private EventListener listener;

    public EventReporter() {
    }

    public void onEvent(HashMap<String, String> event) {
        // listener is never assigned here, so this throws NullPointerException unless it is set
        // elsewhere.
        this.listener.onEvent("2", "network_8", event);
    }
}
