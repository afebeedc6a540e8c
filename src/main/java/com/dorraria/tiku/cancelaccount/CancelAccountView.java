package com.dorraria.tiku.cancelaccount;

import com.dorraria.comm.base.BaseView;

public interface CancelAccountView extends BaseView {
    /**
     * 获取可注销用户失败
     *
     * @param msg err
     */
    void showCheckError(String msg);

    /**
     * 获取可注销用户成功
     */
    void showCancelCheckPassed();

    /**
     * dismiss loading
     */
    void dismissLoading();

    /**
     * default loading
     */
    void showDefaultLoading();

    /**
     * 注销账户失败
     *
     * @param msg  err
     * @param code err
     */
    void showCancelError(String msg, int code);

    /**
     * 注销账户成功
     */
    void showCancelSuccess();
}
