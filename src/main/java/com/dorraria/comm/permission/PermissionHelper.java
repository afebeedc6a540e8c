/*
 * Asks for runtime permissions. request checks which ones are missing; when any of them needs a
 * rationale it hands the missing list to onShowRationale and stops, and showRationaleDialog can
 * then go on to ask. Asking adds a RequestFragment with the callback and permissions set on it,
 * commits it at once so its onCreate asks the system, and the fragment sorts the result into one
 * callback and removes itself. The other methods build names for a message or open the app's
 * settings page.
 */
package com.dorraria.comm.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.util.ContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: granted ones call back at once; the others are asked for through a headless
 * fragment, with a rationale first when the system says one should be shown.
 */
public class PermissionHelper {

    /**
     * Both storage permissions go together, so one request covers reading and writing.
     */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] STORAGE_PERMISSIONS = STORAGE;
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final String FRAGMENT_TAG = "permission_request";

    /**
     * Asks for the permissions, showing the rationale first when one is due.
     */
    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = getMissing(activity, permissions);
        if (missing.isEmpty()) {
            // With none missing, onGranted gets every permission asked for, not a filtered list.
            callback.onGranted(Arrays.asList(permissions));
            return;
        }
        for (String permission : missing) {
            // One permission needing a rationale is enough to hand over the whole missing list and
            // ask for nothing.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                callback.onShowRationale(missing);
                return;
            }
        }
        ask(activity, callback, missing);
    }

    /**
     * Whether the app may hand a package to the installer (always before Android 8).
     */
    public static boolean hasInstallPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || ContextUtils.getAppContext().getPackageManager().canRequestPackageInstalls();
    }

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    /**
     * The user's answer to the rationale: confirm asks the system, cancel counts as denied.
     */
    public static void showRationaleDialog(FragmentActivity activity, String message, PermissionCallback callback,
                                           List<String> permissions) {
        MessageDialog dialog = new MessageDialog(activity, "权限申请", message, false);
        dialog.setPositiveListener((d, which) -> {
            d.dismiss();
            ask(activity, callback, permissions);
        });
        dialog.setNegativeListener((d, which) -> {
            d.dismiss();
            callback.onDenied(permissions);
        });
        dialog.show();
    }

    /**
     * Camera and any permission whose name holds STORAGE get fixed labels, others the text after
     * the last dot; repeated labels are dropped, so read and write storage plus camera give two
     * names, not three, joined into one sentence.
     */
    public static String getPermissionNames(List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            if (Manifest.permission.CAMERA.equals(permission)) {
                name = "相机";
            } else if (permission.contains("STORAGE")) {
                name = "存储";
            } else {
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return "需要" + String.join("、", names) + "权限";
    }

    public static String buildRationale(List<String> permissions) {
        return getPermissionNames(permissions) + "，请允许";
    }

    public static void openSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        openSettings(activity, requestCode);
    }

    private static List<String> getMissing(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps the order asked for, so the lists passed on follow the caller's order.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static void ask(FragmentActivity activity, PermissionCallback callback, List<String> permissions) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // The fields are set before the add, since onCreate reads them as soon as the commit runs
        // it.
        fragment.permissions = permissions.toArray(new String[0]);
        // Committed now rather than queued, so the system request starts before ask returns;
        // allowing state loss lets it commit after the activity has saved its state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /**
     * Asks the system and sorts the answer: all granted, denied, or denied for good (the system
     * no longer shows the dialog).
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved in a bundle, so a fragment the system re-creates has no
            // permissions or callback; it removes itself instead of asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // An empty answer, as when the request is interrupted, counts every permission asked
            // for as denied.
            if (names.length == 0) {
                denied.addAll(Arrays.asList(permissions));
            }
            boolean forever = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // A denied permission that no longer needs a rationale is treated as denied
                    // for good; one such makes the whole denied list go to onNeverAskAgain.
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        forever = true;
                    }
                }
            }
            // The fragment removes itself before calling back, so a finished request leaves no
            // fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted);
            } else if (forever) {
                callback.onNeverAskAgain(denied);
            } else {
                callback.onDenied(denied);
            }
        }
    }

    /**
     * Only onShowRationale must be written; the other results do nothing unless overridden.
     */
    public abstract static class PermissionCallback {
        public abstract void onShowRationale(List<String> permissions);

        public void onGranted(List<String> permissions) {
        }

        public void onDenied(List<String> permissions) {
        }

        public void onNeverAskAgain(List<String> permissions) {
        }
    }
}
