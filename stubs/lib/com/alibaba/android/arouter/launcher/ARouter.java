// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of (and it links against support-v4), so the whole of ARouter is replaced.
// Routes come from the activities the manifest declares, read once at init (LogisticsCenter.init); navigation
// runs the interceptors, then starts the destination activity with the postcard's extras and flags.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.Iterator;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final ARouter instance = new ARouter();

    private static volatile Application application;
    private static volatile boolean logging;
    private static volatile boolean debuggable;

    private ARouter() {
    }

    /** Reads the routes of the app's manifest activities. Each call reads them again. */
    public static void init(Application app) {
        application = app;
        LogisticsCenter.init(app);
    }

    /**
     * A missing init gives IllegalStateException in this stub; ARouter throws its own
     * InitException with the same message.
     */
    public static ARouter getInstance() {
        if (application == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public static synchronized void openLog() {
        logging = true;
    }

    public static synchronized void openDebug() {
        debuggable = true;
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /**
     * Starts the postcard's destination activity. An unknown path calls onLost and does nothing else. The interceptors
     * run in turn first (on the caller's thread); one that interrupts stops the navigation with onInterrupt. A null context
     * means the application; a context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK. A requestCode of 0 or
     * more starts for a result when the context is an Activity. The start runs on the main thread.
     */
    public Object navigation(Context context, final Postcard postcard, final int requestCode,
                             final NavigationCallback callback) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            if (logging) {
                Log.w(TAG, e.getMessage());
            }
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }

        final Context from = context != null ? context : application;
        final Intent intent = new Intent(from, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && from instanceof Activity) {
                    ((Activity) from).startActivityForResult(intent, requestCode);
                } else {
                    from.startActivity(intent);
                }
                if (logging) {
                    Log.i(TAG, "Navigated to " + postcard.getPath() + " -> " + postcard.getDestination().getName());
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        // This stub runs the interceptors one after another on the caller's thread, with no
        // timeout; ARouter runs them on its own thread pool and interrupts the navigation when
        // they time out.
        final Iterator<IInterceptor> interceptors = LogisticsCenter.interceptors().iterator();
        new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                if (interceptors.hasNext()) {
                    interceptors.next().process(card, this);
                } else if (Looper.myLooper() == Looper.getMainLooper()) {
                    start.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(start);
                }
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (logging) {
                    Log.i(TAG, "Navigation to " + postcard.getPath() + " interrupted: " + exception.getMessage());
                }
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
            }
        }.onContinue(postcard);
        return null;
    }
}
