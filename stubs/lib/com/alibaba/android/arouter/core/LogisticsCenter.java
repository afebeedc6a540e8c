// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of, so the whole of ARouter is replaced. Here the route table is built from the
// activities the app's manifest declares: each one is loaded and its @Route path read; the interceptors are the
// classes that the application's meta-data names with the value "arouter.interceptor".
package com.alibaba.android.arouter.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The route table: path to destination class; and the interceptors. */
public final class LogisticsCenter {

    private static final String TAG = "ARouter";
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static volatile List<IInterceptor> interceptors = new ArrayList<>();

    private LogisticsCenter() {
    }

    /** Builds the route table from the activities that the package of {@code context} declares. */
    public static void init(Context context) {
        Map<String, Class<?>> table = new HashMap<>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Package not found, no routes: " + context.getPackageName());
            info = null;
        }
        if (info != null && info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                Class<?> type;
                try {
                    type = Class.forName(activity.name, false, context.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w(TAG, "Activity class not loadable: " + activity.name, e);
                    continue;
                }
                Route route = type.getAnnotation(Route.class);
                if (route == null) {
                    continue;
                }
                Class<?> old = table.put(route.path(), type);
                if (old != null && old != type) {
                    Log.w(TAG, "Path " + route.path() + " is on both " + old.getName() + " and " + type.getName());
                }
            }
        }
        synchronized (routes) {
            routes.clear();
            routes.putAll(table);
        }
        List<IInterceptor> found = new ArrayList<>();
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Interceptors come in the order of the meta-data keys. Unlike ARouter, this stub does
            // not sort them by @Interceptor priority and never calls their init.
            for (String name : app.metaData == null ? new ArrayList<String>() : app.metaData.keySet()) {
                if ("arouter.interceptor".equals(app.metaData.getString(name))) {
                    found.add((IInterceptor) Class.forName(name, true, context.getClassLoader()).getDeclaredConstructor().newInstance());
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("ARouter::Interceptor can't be created", e);
        }
        interceptors = found;
    }

    /** The interceptors, in the order init found them. */
    public static List<IInterceptor> interceptors() {
        return interceptors;
    }

    /** Sets the postcard's destination from its path; throws NoRouteFoundException when the path has none. */
    public static void completion(Postcard postcard) {
        if (postcard == null) {
            throw new NoRouteFoundException("No postcard");
        }
        Class<?> destination;
        synchronized (routes) {
            destination = routes.get(postcard.getPath());
        }
        if (destination == null) {
            throw new NoRouteFoundException("There is no route matched the path [" + postcard.getPath() + "]");
        }
        postcard.setDestination(destination);
        postcard.setExtra(destination.getAnnotation(Route.class).extras());
    }
}
