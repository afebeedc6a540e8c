/*
 * Loading, success and failure callbacks for a profile edit request.
 */
package com.dorraria.tiku.mvp.profile;

import com.dorraria.comm.base.BaseView;

public interface ProfileEditView extends BaseView {
    void showEditFailure();

    void dismissLoading();

    void showDefaultLoading();

    void showEditSuccess();
}
