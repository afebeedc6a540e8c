/*
 * Callbacks LogoutPresenter drives: loading shown, loading dismissed, and logout success.
 */
package com.dorraria.tiku.mvp.logout;

import com.dorraria.comm.base.BaseView;

public interface LogoutView extends BaseView {
    void showLogoutSuccess();

    void dismissLoading();

    void showDefaultLoading();
}
