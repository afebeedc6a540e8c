/*
 * Wraps raw text in a pass-through BJPushMessage and hands it to PushCore for dispatch. Null text
 * becomes an empty string, so the message is never null.
 */
package com.valravia.xg.push.util;

import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.model.BJPushMessage;

public class PassThroughSender {

    public static void send(String text){
        BJPushMessage pushMessage = new BJPushMessage();
        pushMessage.type = BJPushMessage.MessageType.PassThroughMessage;
        if (text == null){
            pushMessage.message = "";
        } else {
            pushMessage.message = text;
        }
        PushCore.getInstance().dispatchMessage(pushMessage);
    }

}
