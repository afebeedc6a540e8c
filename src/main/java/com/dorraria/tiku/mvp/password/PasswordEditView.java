/*
 * Loading and success callbacks the password change presenter drives.
 */
package com.dorraria.tiku.mvp.password;

import com.dorraria.comm.base.BaseView;

public interface PasswordEditView extends BaseView {
    void dismissLoading();

    void showDefaultLoading();

    void showChangeSuccess();
}
