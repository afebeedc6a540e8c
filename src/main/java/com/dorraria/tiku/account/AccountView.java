package com.dorraria.tiku.account;

import com.dorraria.comm.base.BaseView;
import com.dorraria.comm.util.UserInfo;

/**
 * Callbacks that AccountPresenter delivers to the screen; they are called only while the view is
 * attached.
 */
public interface AccountView extends BaseView {
    // loginType is 1 for the one-key login and 2 for the password or SMS login
    void onLoginError(int loginType, String message);

    void onLoginSuccess2(UserInfo data);

    void showDefaultLoading();

    void dismissLoading();

    void onSmsSent();

    void onResetSuccess();
}
