/*
 * Callback that receives events as a type string, an event id and string parameters.
 */
package com.baijiahulian.common.networkv2;

import java.util.HashMap;

public interface EventListener {
    void onEvent(String type, String eventId, HashMap<String, String> params);
}
