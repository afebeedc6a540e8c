/*
 * Stand-in for Xiaomi MiPush's message (com.xiaomi.mipush.sdk.MiPushMessage): the content of a pass-through
 * message. Only the members the app calls.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
