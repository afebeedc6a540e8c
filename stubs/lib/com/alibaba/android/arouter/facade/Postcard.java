// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of, so the whole of ARouter is replaced.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/** One navigation: a route path, the extras and flags for the destination's intent, and once resolved, the destination. */
public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;
    private Class<?> destination;
    private int extra;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    /** The destination class; null until LogisticsCenter.completion has resolved the path. */
    public Class<?> getDestination() {
        return destination;
    }

    public Postcard setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    /** The @Route extras of the destination; set with it by LogisticsCenter.completion. */
    public int getExtra() {
        return extra;
    }

    public Postcard setExtra(int extra) {
        this.extra = extra;
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /** Adds intent flags (Intent.FLAG_ACTIVITY_*). */
    public Postcard addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /** Starts the destination from the application context. */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, this, -1, callback);
    }

    /** Starts the destination for a result. */
    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode, null);
    }
}
