/*
 * Singleton that answers did and OAID requests from in-memory fields, then local caches, and
 * otherwise asks IDService over a bound Messenger. Caller callbacks are queued in didCallbacks and
 * oaidCallbacks. A request either goes straight to a connected service or starts a bind, whose
 * onServiceConnected sends the pending request. The reply arrives on the main-thread handler,
 * which stores the results, drains both queues through dispatchResults and unbinds. If no reply
 * comes within five seconds, timeoutTask drains the queues with an Android-ID-based did and an
 * empty OAID instead. Locking on the instance keeps queue changes and dispatch from interleaving.
 */
package com.valravia.hubble;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.valravia.hubble.callback.DeviceIdsCallback;
import com.valravia.hubble.callback.DidCallback;
import com.valravia.hubble.callback.OaidCallback;
import com.valravia.hubble.utils.IdentifierKeys;
import com.valravia.hubble.utils.LogLevel;
import com.valravia.hubble.utils.ExceptionReporter;
import com.valravia.hubble.utils.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 获取did的客户端
 **/
public class DeviceIdClient {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DeviceIdClient instance;

    /**
     * A separate preferences file, sp_oaid, used here only for the key_support_oaid flag.
     */
    private SharedPreferences prefs;
    private Handler mainHandler;
    /**
     * Non-null only while connected. fetchDid and fetchOaid treat it as the "already bound" flag
     * when choosing between sending and binding.
     */
    private Messenger serviceMessenger;
    /**
     * Wraps mainHandler, so service replies are handled on the main thread.
     */
    private Messenger replyMessenger;
    private Context appContext;
    private Intent serviceIntent;
    private String did;
    private String oaid;
    private String imei;
    private String androidId;
    private String uuid;
    private String fallbackDeviceId;
    /**
     * Both queues are touched only while holding the instance lock, through the synchronized
     * methods and blocks.
     */
    private final Queue<OaidCallback> oaidCallbacks;
    private final Queue<DidCallback> didCallbacks;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            serviceMessenger = new Messenger(binder);
            Logger.logInfo("onServiceConnected");
            synchronized (DeviceIdClient.this) {
                // Sends only if something is still waiting. A connection that arrives after the
                // timeout has drained the queues sends nothing.
                if (!oaidCallbacks.isEmpty() || !didCallbacks.isEmpty()) {
                    DeviceIdClient.this.sendRequestToService();
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Logger.logInfo("onServiceDisconnected");
            // Clearing the messenger makes the next fetch bind again instead of sending to a dead
            // connection.
            serviceMessenger = null;
        }
    };

    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            synchronized (DeviceIdClient.this) {
                // getDeviceIdFromAndroidId also overwrites the stored self_id, but the did field
                // is left unset here.
                String hashDid = DeviceIDUtils.getDeviceIdFromAndroidId(appContext);
                dispatchResults(hashDid, "", false);
                unbindIdService();
            }
        }
    };

    private DeviceIdClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Keeps the application context, so the singleton does not hold on to a shorter-lived
        // context.
        appContext = context.getApplicationContext();
        oaidCallbacks = new LinkedList<>();
        didCallbacks = new LinkedList<>();

        prefs = context.getSharedPreferences("sp_oaid", Context.MODE_PRIVATE);
        mainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Only typeThree replies, as sent by IDService.sendIdsToClient, are handled;
                    // other messages are ignored.
                    if (msg.arg1 == IdentifierKeys.typeThree) {
                        String did = msg.getData().getString(IdentifierKeys.didKey);
                        Logger.logInfo("收到服务端消息 did:" + did);
                        String oaid = msg.getData().getString(IdentifierKeys.oaidKey);
                        Logger.logInfo("收到服务端消息 oaid:" + oaid);
                        boolean isSupport = msg.getData().getBoolean(IdentifierKeys.isSupportKey);
                        Logger.logInfo("收到服务端消息 isSupport:" + isSupport);
                        DeviceIdClient.this.did = did;
                        // Only the service's answer is stored; a timeout says nothing about support.
                        // Only a false stored flag is replaced, so once support is recorded as true
                        // it is never set back to false here.
                        if (!prefs.getBoolean("key_support_oaid", false)) {
                            prefs.edit().putBoolean("key_support_oaid", isSupport).apply();
                        }
                        // The OAID field is cached only when supported, so an unsupported reply
                        // leaves a later getOaid to check the other stores.
                        if (isSupport) {
                            DeviceIdClient.this.oaid = oaid;
                        }
                        dispatchResults(did, oaid, isSupport);
                        unbindIdService();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ExceptionReporter.report(e);
                }
            }
        };
        replyMessenger = new Messenger(mainHandler);
        // Sets the log level for the whole Logger, not just this client.
        Logger.setLogLevel(LogLevel.debug);
    }

    /**
     * bindService is always issued from the main thread, posting itself there when called
     * elsewhere. serviceIntent is kept so unbindIdService can stop the same service.
     */
    private void bindIdService() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            serviceIntent = new Intent(appContext, IDService.class);
            appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    serviceIntent = new Intent(appContext, IDService.class);
                    appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            });
        }
    }

    /**
     * Acts only when connected. Unbinding is followed by stopService, and the messenger is cleared
     * so the next fetch rebinds.
     */
    private void unbindIdService() {
        if (serviceMessenger != null) {
            try {
                Logger.logInfo("unBindService");
                appContext.unbindService(serviceConnection);
                appContext.stopService(serviceIntent);
                serviceMessenger = null;
            } catch (Throwable e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static DeviceIdClient getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdClient.class) {
                if (instance == null) {
                    instance = new DeviceIdClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Requires API 24 or later. The flag defaults to true when nothing is stored yet, so the first
     * request assumes support. Once false is stored, fetchOaid answers at once without asking the
     * service, and getDid generates a did locally.
     */
    private boolean isOaidSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && prefs.getBoolean("key_support_oaid", true);
    }

    /**
     * Removing timeoutTask first stops a pending timeout from dispatching again after a reply. Did
     * callbacks drain before OAID callbacks, and all of them run while the lock is held, so an
     * OAID callback queued from a did callback is answered in this same pass.
     */
    private synchronized void dispatchResults(String did, String oaid, boolean isSupport) {
        mainHandler.removeCallbacks(timeoutTask);
        DidCallback didCallback;
        while ((didCallback = didCallbacks.poll()) != null) {
            didCallback.onResult(did);
        }
        OaidCallback oaidCallback;
        while ((oaidCallback = oaidCallbacks.poll()) != null) {
            oaidCallback.onResult(isSupport, oaid);
        }
    }

    /**
     * Sends a typeTwo request with replyMessenger as the return address. Nothing is sent when not
     * connected, and send failures are only printed, leaving the timeout to answer.
     */
    private void sendRequestToService() {
        if (serviceMessenger != null) {
            Message msg = Message.obtain();
            msg.replyTo = replyMessenger;
            msg.arg1 = IdentifierKeys.typeTwo;
            try {
                serviceMessenger.send(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 5000 ms. Every fetch that goes to the service posts another copy, and removeCallbacks in
     * dispatchResults clears all pending copies at once.
     */
    private void scheduleTimeout() {
        mainHandler.postDelayed(timeoutTask, 5 * 1000);
    }

    /**
     * Only a non-empty value is cached, so this may return null and retries the lookup chain on
     * the next call.
     */
    public String getAndroidId() {
        try {
            if (!TextUtils.isEmpty(androidId)) {
                Logger.logInfo("aid走内存缓存");
            } else {
                String aid = DeviceIDUtils.getAndroidId(appContext);
                if (!TextUtils.isEmpty(aid)) {
                    androidId = aid;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }
        return androidId;
    }

    /**
     * Caches the first result, an unprefixed IMEI or UUID from DeviceIDUtils, for the life of the
     * singleton.
     */
    public String getFallbackDeviceId(Context context) {
        if (fallbackDeviceId == null) {
            fallbackDeviceId = DeviceIDUtils.getImeiOrUuid(appContext);
        }
        return fallbackDeviceId;
    }

    /**
     * A cached or locally generated did is delivered synchronously. Otherwise the callback is
     * queued and the service is asked. For example, withOaid=true with support and nothing cached
     * makes getDid return "", so the request goes to the service. With withOaid=false, getDid
     * generates the did locally and answers at once.
     */
    public synchronized void fetchDid(DidCallback cb, boolean withOaid) {
        try {
            boolean isOaidSupported = isOaidSupported();
            String cachedDid = getDid(withOaid && isOaidSupported);
            if (!TextUtils.isEmpty(cachedDid)) {
                if (cb != null) {
                    cb.onResult(cachedDid);
                }
            } else {
                if (cb != null) {
                    didCallbacks.add(cb);
                }
                Logger.logInfo("启动子进程取获取did: isGetDid:");
                if (serviceMessenger != null) {
                    sendRequestToService();
                } else {
                    bindIdService();
                }
                scheduleTimeout();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
            // On a failure the callback gets "", but it may already sit in the queue from the step
            // above.
            if (cb != null) {
                cb.onResult("");
            }
        }
    }

    /**
     * Checks the did field, then preferences, the provider and the SD-card file, storing each
     * lookup into the field. Local generation happens only when the OAID is not wanted or not
     * supported; otherwise "" tells the caller to ask the service.
     */
    public synchronized String getDid(boolean isGetOaid) {
        if (!TextUtils.isEmpty(did)) {
            Logger.logInfo("回调did走内存缓存:" + did);
            return did;
        }

        did = DeviceIDUtils.getSelfIdFromPrefs(appContext);
        if (!TextUtils.isEmpty(did)) {
            Logger.logInfo("回调did走sp缓存:" + did);
            return did;
        }
        did = DeviceIDUtils.getSelfIdFromProvider(appContext);
        if (!TextUtils.isEmpty(did)) {
            Logger.logInfo("回调did走ContentProvider缓存:" + did);
            return did;
        }
        did = DeviceIDUtils.getSelfIdFromSdCard(appContext);
        if (!TextUtils.isEmpty(did)) {
            Logger.logInfo("回调did走sd缓存:" + did);
            return did;
        }
        boolean isOaidSupported = isOaidSupported();
        if (!isGetOaid || !isOaidSupported) {
            did = DeviceIDUtils.generateDeviceId(appContext);
            return did;
        }
        return "";
    }

    /**
     * Asks for the did first, with OAID wanted, then asks for the OAID from inside the did
     * callback. When the answer comes from a service reply, the OAID request is usually satisfied
     * by the just-cached field or drained in the same dispatch.
     */
    public void fetchDeviceIds(DeviceIdsCallback callback) {
        this.fetchDid(new DidCallback() {
            @Override
            public void onResult(String did) {
                DeviceIdClient.this.fetchOaid(new OaidCallback() {
                    @Override
                    public void onResult(boolean supportOaid, String oaid) {
                        callback.onResult(did, oaid, supportOaid);
                    }
                });
            }
        }, true);
    }

    /**
     * Caches even an empty string, since only null triggers a lookup, so the IMEI is read at most
     * once per instance.
     */
    public String getImei() {
        if (imei == null) {
            imei = DeviceIDUtils.getImei(appContext);
        }
        return imei;
    }

    /**
     * With no support, answers (false, "") immediately. A cached OAID is returned with support
     * true; otherwise the callback is queued and the service is asked, as in fetchDid.
     */
    public synchronized void fetchOaid(OaidCallback cb) {
        boolean isOaidSupported = isOaidSupported();
        if (!isOaidSupported) {
            Logger.logInfo("不支持oaid,直接返回:");
            if (cb != null) {
                cb.onResult(false, "");
            }
        } else {
            try {
                String cachedOaid = getOaid();
                if (!TextUtils.isEmpty(cachedOaid)) {
                    if (cb != null) {
                        cb.onResult(isOaidSupported, cachedOaid);
                    }
                } else {
                    if (cb != null) {
                        oaidCallbacks.add(cb);
                    }
                    Logger.logInfo("启动子进程取获取oaid");
                    if (serviceMessenger != null) {
                        sendRequestToService();
                    } else {
                        bindIdService();
                    }
                    scheduleTimeout();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
                if (cb != null) {
                    cb.onResult(false, "");
                }
            }
        }
    }

    /**
     * Checks the field, then preferences, the provider and the SD-card file, assigning each lookup
     * to the field. "" means no store holds an OAID.
     */
    public synchronized String getOaid() {
        if (!TextUtils.isEmpty(oaid)) {
            Logger.logInfo("回调oaid走内存缓存:" + oaid);
            return oaid;
        }
        oaid = DeviceIDUtils.getOaidFromPrefs(appContext);
        if (!TextUtils.isEmpty(oaid)) {
            Logger.logInfo("回调oaid走sp缓存:" + oaid);
            return oaid;
        }
        oaid = DeviceIDUtils.getOaidFromProvider(appContext);
        if (!TextUtils.isEmpty(oaid)) {
            Logger.logInfo("回调oaid走ContentProvider缓存:" + oaid);
            return oaid;
        }
        oaid = DeviceIDUtils.getOaidFromSdCard(appContext);
        if (!TextUtils.isEmpty(oaid)) {
            Logger.logInfo("回调oaid走sd卡缓存:" + oaid);
            return oaid;
        }
        Logger.logInfo("缓存没有oaid");
        return "";
    }

    /**
     * Caches the first UUID from DeviceIDUtils.getUuid for the life of the singleton.
     */
    public String getUuid() {
        if (uuid == null) {
            uuid = DeviceIDUtils.getUuid(appContext);
        }
        return uuid;
    }

}
