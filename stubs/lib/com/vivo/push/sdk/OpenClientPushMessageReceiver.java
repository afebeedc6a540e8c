/*
 * Stand-in for vivo Push's receiver base class (com.vivo.push.sdk.OpenClientPushMessageReceiver): hands the reg id
 * broadcast of the PushClient stand-in to onReceiveRegId. Only the members the app calls.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(PushClient.EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(PushClient.EXTRA_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
