/*
 * Adapts NoHttp's DownloadListener to five simpler abstract hooks that subclasses implement. Each
 * library callback drops the request's what id and forwards only what its hook needs: nothing on
 * start or cancel, progress and file size on progress, and the saved path on finish. Errors are
 * logged, turned into a user-facing message from a string resource chosen by the exception's type,
 * and then handed to onErrorMessage.
 */
package com.dorraria.comm.http.core;

import com.dorraria.comm.StyleIds;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;

public abstract class BaseDownloadListener implements DownloadListener {

    private static final String TAG = "b";


    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
        // isResume, rangeSize, headers and allCount are not passed on, so subclasses cannot tell a
        // resumed download from a fresh one.
        onStartDownload();
    }

    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
        // The speed argument is dropped; progress goes on as NoHttp reports it, together with
        // fileCount.
        onProgressUpdate(progress, fileCount);
    }

    @Override
    public void onFinish(int what, String filePath) {
        onSuccess(filePath);
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        Logger.error(TAG, "onDownloadError() called with: i = [" + what + "], exception = [" + (exception == null ? null : exception.getMessage()) + "]");
        // Starting from the styleDialog string means an exception matching none of the checks
        // below, including a null one, still yields a message, since instanceof is false for null.
        String errorMsg = StringUtils.getResString(StyleIds.styleDialog);
        if (exception instanceof ServerError) {// 服务器错误
            errorMsg = StringUtils.getResString(StyleIds.styleDialogAnim);
        } else if (exception instanceof NetworkError) {// 网络不好
            errorMsg = StringUtils.getResString(StyleIds.styleDialog);
        } else if (exception instanceof StorageReadWriteError || exception instanceof StorageSpaceNotEnoughError) {// 存储空间异常
            errorMsg = StringUtils.getResString(StyleIds.styleFullScreen);
        }

        // Reached once per error, after the message has been picked.
        onErrorMessage(errorMsg);
    }

    @Override
    public void onCancel(int what) {
        onCancelled();
    }

    /**
     * Each hook is reached from one of the library callbacks above, and none of them receives the
     * what id.
     */
    public abstract void onCancelled();
    public abstract void onErrorMessage(String errorMsg);
    public abstract void onSuccess(String filePath);
    public abstract void onProgressUpdate(int progress, long fileCount);
    public abstract void onStartDownload();

}
