/*
 * Callbacks for a version check: loading state, and update info that may be null.
 */
package com.dorraria.tiku.mvp.update;

import com.dorraria.comm.base.BaseView;
import com.dorraria.tiku.bean.UpdateInfo;

public interface VersionCheckView extends BaseView {
    void showUpdateInfo(UpdateInfo updateInfo);

    void showLoading();

    void hideLoading();
}
