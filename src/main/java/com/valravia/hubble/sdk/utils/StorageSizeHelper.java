/*
 * Measures the app's cache, data and code sizes and hands them to the listener of a shared
 * singleton. fetchSize uses StorageStatsManager on Android O and later, and a reflective call to
 * the hidden getPackageSizeInfo before that. Any failure is reported as cache size -1 with zero
 * data and code. Set the listener before fetchSize; on the older path the result comes through an
 * observer callback and can arrive after fetchSize returns.
 */
package com.valravia.hubble.sdk.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;

import com.tencent.bugly.crashreport.CrashReport;

import compat.content.pm.PackageStatsObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class StorageSizeHelper {

    private static final String TAG = "b";
    /**
     * One listener serves all callers of the singleton; setListener replaces it, and with null,
     * results are dropped.
     */
    private SizeListener listener;

    private StorageSizeHelper() {

    }

    /**
     * The observer ignores its success flag and passes the three sizes straight to the listener.
     */
    private void queryPackageSize(Context context) throws Exception {
        // 通过反射调用 PackageManager 的隐藏方法 getPackageSizeInfo
        Method localMethod =
                PackageManager.class.getMethod("getPackageSizeInfo",
                        String.class,
                        PackageStatsObserver.class);
        Object param = context.getPackageManager();
        PackageStatsObserver.Stub mStatsObserver = new PackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats paramPackageStats, boolean paramBoolean) {

                if (listener != null) {
                    listener.onSizeResult(paramPackageStats.cacheSize, paramPackageStats.dataSize, paramPackageStats.codeSize);
                }
            }
        };
        localMethod.invoke(param, context.getPackageName(), mStatsObserver);

    }


    /**
     * Without GET_PACKAGE_SIZE the listener gets the same -1, 0, 0 as a failure; otherwise stats
     * are queried for the volume holding path and the app's uid.
     */
    private void queryStorageStats(Context context, File path) throws Exception {
        boolean hasPermission = PermissionUtil.hasPermission(context, "android.permission.GET_PACKAGE_SIZE");
        if (!hasPermission) {
            LogUtils.errorWithTag(TAG, "No GET_PACKAGE_SIZE permissions");
            if (listener != null) {
                listener.onSizeResult(-1, 0, 0);
            }
            return;
        }

        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(
                        Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(
                        Context.STORAGE_SERVICE);
        UUID id = storageManager.getUuidForPath(path);
        // getAppUid gives -1 for an unknown package; exceptions from the query propagate to
        // fetchSize.
        StorageStats stats = storageStatsManager.queryStatsForUid(id, getAppUid(context, context.getPackageName()));
        if (listener != null) {
            listener.onSizeResult(stats.getCacheBytes(), stats.getDataBytes(), stats.getAppBytes());
        }
    }


    private static StorageSizeHelper instance;

    /**
     * Lazily creates the single instance under a class lock, checking for null both before and
     * inside it.
     */
    public static StorageSizeHelper getInstance() {
        if (instance == null) {
            synchronized (StorageSizeHelper.class) {
                if (instance == null) {
                    instance = new StorageSizeHelper();
                }
            }
        }
        return instance;
    }

    private int getAppUid(Context context, String packageName) {
        int uid = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Catching Throwable turns failures such as a missing hidden method into a -1 result instead
     * of a crash.
     */
    public void fetchSize(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                File file = context.getDataDir();
                queryStorageStats(context, file);
            } else {
                queryPackageSize(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            if (listener != null) {
                listener.onSizeResult(-1, 0, 0);
            }
        }
    }

    /**
     * Returns this so calls can be chained after getInstance().
     */
    public StorageSizeHelper setListener(SizeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SizeListener {

        void onSizeResult(long cacheSize, long dataSize, long codeSize);
    }

}
