/*
 * Stand-in for Huawei HMS Push's messaging service base class (com.huawei.hms.push.HmsMessageService): no registry
 * here serves HMS and this device has no HMS Core. The system would start the app's service (declared for
 * com.huawei.push.action.MESSAGING_EVENT) for each data message; deliverDataMessage, a test's own call, does that:
 * it finds the service in the manifest, creates it on this context and hands it the message. Only the members the
 * app calls.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class HmsMessageService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDeletedMessages() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onTokenError(Exception exception) {
    }

    /** A test's own call: Huawei's server sends this app a data message. */
    public static void deliverDataMessage(Context context, String data) throws ReflectiveOperationException {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        for (ResolveInfo info : services) {
            HmsMessageService service = (HmsMessageService) Class.forName(info.serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.onMessageReceived(new RemoteMessage(data));
            service.onDestroy();
        }
    }
}
