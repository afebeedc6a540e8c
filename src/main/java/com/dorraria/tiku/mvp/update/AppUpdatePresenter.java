/*
 * Installs an app update either in place or through the browser. updateBySelf is the entry point.
 * With external storage mounted, it reuses an already downloaded APK whose MD5 matches; otherwise
 * it downloads into the download directory, verifies the result with checkApk, and reports
 * progress and outcome to the view. Without storage, or on any exception, it opens the update URL
 * in a browser instead. Once the view has a file path, installApk installs it, asking first
 * through a dialog when the install permission is missing.
 */
package com.dorraria.tiku.mvp.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.cache.DownloadHelper;
import com.dorraria.comm.http.core.BaseDownloadListener;
import com.dorraria.comm.permission.PermissionHelper;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.Md5Utils;
import com.dorraria.tiku.bean.UpdateInfo;

import java.io.File;

public class AppUpdatePresenter extends BasePresenter<AppUpdateView> {
    private static final String TAG = "";

    public AppUpdatePresenter(AppUpdateView view) {
        super(view);
    }

    /**
     * 更新
     */
    public static void openBrowserDownload(UpdateInfo updateInfo) {
        Logger.info(TAG, "updateByWeb() called");
        //检查并补全地址
        String url = updateInfo.getAppUrl();
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }

        Context context = ContextUtils.getAppContext();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Names the file by version, so each version maps to one fixed path that updateBySelf can
     * check before downloading again. Returns null if the download directory cannot be resolved;
     * callers then throw on the null, and in updateBySelf that exception falls back to the
     * browser.
     */
    public static File getApkFile(String version) {
        File apkFile = null;
        try {
            apkFile = new File(FileUtil.getDownloadDir(), "Tutu_" + version + ".apk");
        } catch (Exception e) {
        }

        return apkFile;
    }

    private void showInstallPermissionDialog(FragmentActivity activity, final String apkPath) {
        // With no usable activity to host the dialog, installation starts directly instead of
        // asking first.
        if (activity == null || activity.isFinishing()) {
            AppUtils.installApk(new File(apkPath));
        } else {
            MessageDialog dialog = new MessageDialog(activity, "\u8bf7\u5141\u8bb8\u5b89\u88c5\u5e94\u7528", null, false);
            dialog.show();
            dialog.setNegativeText("取消");
            dialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveText("确定");
            // Installation starts only from the positive button; the negative button just
            // dismisses the dialog.
            dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppUtils.installApk(new File(apkPath));
                }
            });
        }
    }

    /**
     * 下载安卓apk
     */
    private void startDownload(final UpdateInfo updateInfo) {
        File apkFile = getApkFile(updateInfo.getLastVersion());
        final String savePath = apkFile.getPath();
        Logger.debug(TAG, "startDownload() called savePath: " + savePath + ", url: " + updateInfo.getAppUrl());
        DownloadHelper.downloadFile(updateInfo.getAppUrl(), savePath, new BaseDownloadListener() {
            @Override
            public void onStartDownload() {
                Logger.debug(TAG, "onStart() called");
                if (isViewDetached()) return;
                view.onDownloadStart();
            }

            @Override
            public void onSuccess(String saveFileName) {
                Logger.debug(TAG, "onFinish() called with: filePath = [" + saveFileName + "]");
                // Verification runs before the detach check, so a corrupt download is deleted even
                // when no view is left to report to.
                boolean valid = checkApk(saveFileName, updateInfo.getMd5());
                if (isViewDetached()) return;
                if (!valid) {
                    view.onDownloadError("\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25");
                    return;
                }
                view.onDownloadFinished(saveFileName);
            }

            @Override
            public void onProgressUpdate(int progress, long current) {
                if (isViewDetached()) return;
                view.onDownloadProgress(progress, current);
            }

            @Override
            public void onCancelled() {
                Logger.debug(TAG, "onCancel() called");
            }

            @Override
            public void onErrorMessage(String msg) {
                Logger.error(TAG, "onDownloadError() called with: msg = [" + msg + "]");
                if (isViewDetached()) return;
                view.onDownloadError(msg);
            }
        });
    }

    /**
     * Returns false for a missing file or for an empty or differing MD5. The comparison is an
     * exact string match, so the expected hash must use the same letter case that Md5Utils
     * produces.
     */
    public boolean checkApk(String targetApk, String md5) {
        File file = new File(targetApk);
        if (!file.exists()) {
            return false;
        }
        String fileMd5 = Md5Utils.getFileMd5(file);
        boolean result = !TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5);
        if (!result) {
            // Deleting a rejected file makes the next updateBySelf download afresh instead of
            // reusing it.
            boolean delete = file.delete();
            if (!delete) {
                Logger.debug(TAG, "updateBySelf apkFile delete fail");
            }
        }
        Logger.debug(TAG, "checkApk() called with: targetApk = [" + targetApk + "], result = [" + result + "]");
        return result;
    }

    public void updateBySelf(UpdateInfo updateInfo) {
        // Self-update needs mounted external storage; otherwise it falls back to the browser.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String savePath = getApkFile(updateInfo.getLastVersion()).getAbsolutePath();
                // A previous download of the same version that still verifies goes straight to the
                // view without a new download.
                if (checkApk(savePath, updateInfo.getMd5()) && !isViewDetached()) {
                    view.onDownloadFinished(savePath);
                    return;
                }
                startDownload(updateInfo);
            } catch (Exception e) {
                Logger.error(TAG, "updateBySelf() called with: e = [" + e + "]");
                e.printStackTrace();
                openBrowserDownload(updateInfo);
            }
        } else {
            openBrowserDownload(updateInfo);
        }
    }

    /**
     * 安装应用
     */
    public void installApk(FragmentActivity activity, final String apkPath) {
        // The activity is used only to host the dialog, so it may be null when the permission is
        // already granted.
        if (PermissionHelper.hasInstallPermission()) {
            AppUtils.installApk(new File(apkPath));
        } else {
            showInstallPermissionDialog(activity, apkPath);
        }
    }
}
