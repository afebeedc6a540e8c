/*
 * Receives vivo push callbacks, where both the notification click and the registration id are only
 * written to the log. Nothing is passed on to PushCore or PassThroughSender.
 */
package com.valravia.xg.push.vivo;

import android.content.Context;

import com.valravia.xg.push.util.PushLogger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class BJVIVOPushReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = BJVIVOPushReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        PushLogger.debug(TAG, "regId: " + (upsNotificationMessage == null ? "message == null" : upsNotificationMessage.toString()));
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The id is concatenated as is, so a null regId is logged as the text null.
        PushLogger.debug(TAG, "regId: " + regId);
    }
}
