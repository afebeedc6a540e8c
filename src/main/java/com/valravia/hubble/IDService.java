/*
 * Bound service that answers each typeTwo request by running DeviceIDUtils.fetchOaidAndDid. It
 * sends the did, OAID and support flag back as a typeThree message to the sender's replyTo
 * Messenger. Requests arrive on IdRequestHandler through the Messenger returned from onBind. Only
 * the latest request's replyTo is kept, so replies go to whoever asked last. onDestroy ends the
 * running process with System.exit.
 */
package com.valravia.hubble;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.valravia.hubble.callback.DeviceIdsCallback;
import com.valravia.hubble.utils.IdentifierKeys;
import com.valravia.hubble.utils.LogLevel;
import com.valravia.hubble.utils.Logger;

/**
 * 取id的后台服务
 **/
public class IDService extends Service {

    private Messenger serviceMessenger;
    private IdRequestHandler handler;
    private Messenger replyMessenger;

    public IDService() {
        // The handler is built without a Looper argument, so it uses the looper of the thread
        // constructing the service.
        handler = new IdRequestHandler();
        serviceMessenger = new Messenger(handler);
    }

    /**
     * The bundle keys and typeThree must match what DeviceIdClient's main handler reads. A failed
     * send is only printed, leaving the client's timeout to answer.
     */
    private void sendIdsToClient(String did, String oaid, boolean supportOaid) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putBoolean(IdentifierKeys.isSupportKey, supportOaid);
        data.putString(IdentifierKeys.oaidKey, oaid);
        data.putString(IdentifierKeys.didKey, did);
        msg.setData(data);
        msg.arg1 = IdentifierKeys.typeThree;
        try {
            replyMessenger.send(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setLogLevel(LogLevel.debug);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("onDestroy");
        // Drops pending requests before the process is ended below.
        handler.removeCallbacksAndMessages(null);
        try {
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class IdRequestHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // replyTo is stored before the type check, so even an ignored message changes where
            // the next reply goes.
            replyMessenger = msg.replyTo;
            if (msg.arg1 == IdentifierKeys.typeTwo) {
                Logger.logInfo("收到获取oaid和did的消息");
                // The callback may run on the MDID SDK's worker thread. It reads replyMessenger
                // when it fires, not when the request arrived.
                DeviceIDUtils.fetchOaidAndDid(getApplicationContext(), new DeviceIdsCallback() {
                    @Override
                    public void onResult(final String did, final String oaid, final boolean supportOaid) {
                        sendIdsToClient(did, oaid, supportOaid);
                    }
                });
            }
        }
    }
}
