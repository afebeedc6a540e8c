package com.dorraria.tiku.sms;

import com.dorraria.comm.base.BaseView;

/**
 * A page that sends an SMS code to the signed-in user's phone; called only while attached.
 */
public interface SmsCodeView extends BaseView {
    /**
     * Called only from a successful response; a failed send never reaches it.
     */
    void onSmsSent();

    void showDefaultLoading();

    void dismissLoading();
}
