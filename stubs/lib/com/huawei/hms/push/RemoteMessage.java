/*
 * Stand-in for Huawei HMS Push's message (com.huawei.hms.push.RemoteMessage): the data payload. Only the members
 * the app calls.
 */
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + "}";
    }
}
