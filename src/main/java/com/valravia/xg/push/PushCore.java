package com.valravia.xg.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valravia.xg.push.listener.PushCallback;
import com.valravia.xg.push.model.BJPushMessage;
import com.valravia.xg.push.util.PlatformPreferences;
import com.valravia.xg.push.util.PushLogger;
import com.valravia.xg.push.util.PushUtils;

/**
 * The push core: registers with the device's own vendor channel (Xiaomi, Huawei, Meizu, OPPO, vivo; else TPNS),
 * keeps the channel in use, and hands tokens and pass-through messages to the app's PushCallback on the main
 * thread.
 */
public class PushCore {

    private static final String TAG = "PushCore";

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile PushCore instance;

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread a channel
     * answers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private PushCallback callback;
    private boolean debugEnabled;

    private PushCore() {
    }

    public static PushCore getInstance() {
        if (instance == null) {
            synchronized (PushCore.class) {
                if (instance == null) {
                    instance = new PushCore();
                }
            }
        }
        return instance;
    }

    /**
     * Registers with the first vendor channel the device supports; a vendor that fails falls back to TPNS itself.
     */
    public void init(Context context) {
        // The application context is kept so the singleton holds no Activity. A null context
        // throws NullPointerException.
        this.context = context.getApplicationContext();
        // Order sets priority. When several checks accept a device, only the first vendor
        // registers.
        if (PushUtils.isXiaomiSupported(this.context)) {
            PushUtils.registerXiaomi(this.context);
        } else if (PushUtils.isHuaweiSupported(this.context)) {
            PushUtils.registerHuawei(this.context);
        } else if (PushUtils.isMeizuSupported(this.context)) {
            PushUtils.registerMeizu(this.context);
        } else if (PushUtils.isOppoSupported(this.context, debugEnabled ? 1 : 0)) {
            PushUtils.registerOppo(this.context);
        } else if (PushUtils.isVivoSupported(this.context)) {
            PushUtils.registerVivo(this.context);
        } else {
            PushUtils.registerXinge(this.context);
        }
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        PushLogger.setLogLevel(enabled ? 31 : 0);
    }

    public void setCallback(PushCallback callback) {
        // Posted tasks read this when they run. With no callback set at that moment, the token or
        // message is dropped.
        this.callback = callback;
    }

    public BJPlatformType getPlatform(Context context) {
        return new PlatformPreferences(context).getCurrentPlatform();
    }

    /**
     * A channel has answered registration: it becomes the channel in use, and its token, when it has one, goes to
     * the app.
     */
    public void setPlatform(final BJPlatformType platform, final String token) {
        // Before init there is no context to store the platform with, so the answer is dropped and
        // an error is logged.
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return;
        }
        // Stored even without a token, so the channel in use is recorded before the app hears
        // anything.
        new PlatformPreferences(context).setCurrentPlatform(platform);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegister(context, platform, token);
                }
            }
        });
    }

    public void dispatchMessage(final BJPushMessage message) {
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return;
        }
        // Always posted rather than called directly, so the app's callback runs on the main thread
        // in the order posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMessage(context, message);
                }
            }
        });
    }
}
