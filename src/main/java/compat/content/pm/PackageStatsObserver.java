package compat.content.pm;

import android.content.pm.PackageStats;
import android.os.Binder;

/**
 * The app's own copy of the platform's hidden android.content.pm.IPackageStatsObserver: the
 * callback of PackageManager.getPackageSizeInfo (before API 26), told a package's sizes.
 */
public interface PackageStatsObserver {

    void onGetStatsCompleted(PackageStats stats, boolean succeeded);

    /**
     * A Binder subclass, so an implementation is itself an IBinder the system can call back
     * through.
     */
    abstract class Stub extends Binder implements PackageStatsObserver {
    }
}
