package com.valravia.hubble.sdk.utils;

import android.os.Build;

import java.io.File;

public class RootDetector {

    /**
     * The last entry is the Superuser app's apk, not a binary. Any existing path counts as root.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * Whether the device looks rooted: a build signed with test keys, or an su binary (or the
     * Superuser app) in one of the usual places.
     */
    public static boolean checkRoot() {
        String tags = Build.TAGS;
        // A test-keys build is not signed with release keys.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            try {
                if (new File(path).exists()) {
                    return true;
                }
            } catch (SecurityException ignored) {
            }
        }
        return false;
    }
}
