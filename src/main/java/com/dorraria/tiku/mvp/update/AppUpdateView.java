/*
 * Download lifecycle callbacks from AppUpdatePresenter: start, progress, error message, and the
 * finished file path.
 */
package com.dorraria.tiku.mvp.update;

import com.dorraria.comm.base.BaseView;

public interface AppUpdateView extends BaseView {
    void onDownloadFinished(String savePath);

    void onDownloadStart();

    void onDownloadProgress(int progress, long current);

    void onDownloadError(String msg);
}
