/*
 * Tracks whether the app is in the foreground using the activity lifecycle callbacks that are
 * registered on the Application when the single instance is created. A resume marks the app
 * foreground at once and notifies foreground listeners only if it was background. A pause posts a
 * check to the main thread 500 ms later; that check switches to background and notifies background
 * listeners only if no resume came in between. Listeners are held weakly, so collected ones are
 * skipped while their references stay in the lists. The last resumed activity is also kept weakly,
 * for callers that need one.
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valravia.hubble.sdk.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static volatile AppForegroundMonitor instance;

    /**
     * Starts true, so the first resume after creation does not count as a return from background
     * and fires no foreground notification.
     */
    private boolean inForeground = true;
    private WeakReference<Activity> currentActivity;
    private Handler handler;
    private Runnable pendingBackgroundTask;
    private boolean paused = true;
    /**
     * Adding and notifying both lock the list itself, so a listener added during a notification
     * waits until the loop ends.
     */
    private final List<WeakReference<BackgroundListener>> backgroundListeners = new ArrayList<>();
    private final List<WeakReference<ForegroundListener>> foregroundListeners = new ArrayList<>();

    private AppForegroundMonitor(Application application) {
        handler = new Handler(Looper.getMainLooper());
        initialize(application);

    }

    /**
     * Double-checked lazy creation. Once the instance exists, the Application passed on later
     * calls is ignored, so the callbacks are registered only once.
     */
    public static AppForegroundMonitor getInstance(Application context) {
        if (instance == null) {
            synchronized (AppForegroundMonitor.class) {
                if (instance == null) {
                    instance = new AppForegroundMonitor(context);
                }
            }
        }
        return instance;
    }

    private void initialize(Application application) {
        registerCallbacks(application);
    }

    private void notifyEnterBackground() {
        LogUtils.debug("onAppEnterBackground");
        synchronized (backgroundListeners) {
            for (WeakReference<BackgroundListener> listenerWeakReference : backgroundListeners) {
                BackgroundListener backgroundListener = listenerWeakReference.get();
                if (backgroundListener != null) {
                    backgroundListener.onEnterBackground();
                }
            }
        }
    }

    private void notifyEnterForeground() {
        LogUtils.debug("onAppEnterForeground");
        synchronized (foregroundListeners) {
            for (WeakReference<ForegroundListener> listenerWeakReference : foregroundListeners) {
                ForegroundListener foregroundListener = listenerWeakReference.get();
                if (foregroundListener != null) {
                    foregroundListener.onEnterForeground();
                }
            }
        }
    }

    private void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addBackgroundListener(BackgroundListener backgroundListener) {
        synchronized (backgroundListeners) {
            backgroundListeners.add(new WeakReference<>(backgroundListener));
        }
    }

    public void addForegroundListener(ForegroundListener foregroundListener) {
        synchronized (foregroundListeners) {
            foregroundListeners.add(new WeakReference<>(foregroundListener));
        }
    }

    protected Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public interface BackgroundListener {
        void onEnterBackground();
    }

    public interface ForegroundListener {
        void onEnterForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        paused = false;
        // Captured before inForeground is set, so the notification fires only on a change from
        // background to foreground.
        boolean wasBackground = !inForeground;
        inForeground = true;
        // Cancels the background check left by the previous pause. For example, switching
        // activities pauses A and then resumes B within 500 ms, so no background event fires.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        if (wasBackground) {
            notifyEnterForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        pendingBackgroundTask = new Runnable() {
            @Override
            public void run() {
                // Both checks are needed: paused rules out a resume since the pause, and
                // inForeground stops a second background notification while the app is already in
                // the background.
                if (inForeground && paused) {
                    inForeground = false;
                    notifyEnterBackground();
                }
            }
        };
        // The 500 ms delay is the window in which a following resume can cancel this check.
        handler.postDelayed(pendingBackgroundTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
