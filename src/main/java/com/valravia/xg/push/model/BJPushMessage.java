package com.valravia.xg.push.model;

/**
 * A message from any vendor channel, as the app's PushCallback gets it.
 */
public class BJPushMessage {

    public enum MessageType {
        /**
         * The only type, so every message is pass-through.
         */
        PassThroughMessage
    }

    public MessageType type;
    public String message;

    @Override
    public String toString() {
        return "BJPushMessage{type=" + type + ", message=" + message + "}";
    }
}
