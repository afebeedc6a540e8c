/*
 * Submits a password change confirmed by a verification code and reflects the request on the view
 * as loading shown, loading dismissed, and success.
 */
package com.dorraria.tiku.mvp.password;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class PasswordEditPresenter extends BasePresenter<PasswordEditView> {
    public PasswordEditPresenter(PasswordEditView view) {
        super(view);
    }

    /**
     * The single password is sent as both new_pass and confirm_new_pass, so any check that two
     * typed entries match must happen before this call.
     */
    public void changePassword(String code, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("new_pass", password);
        params.put("confirm_new_pass", password);
        params.put("code_msg", code);
        // Only start, end and success are overridden, and the view declares no error method that
        // could receive a failure message.
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("account/editPassWord"), params, new ResponseCallback<BBObject>() {
            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.dismissLoading();
            }

            @Override
            public void onDataSuccess(BBObject response) {
                if (isViewDetached()) return;
                view.showChangeSuccess();
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.showDefaultLoading();
            }
        });
        addCall(HttpClient2.startRequest(request));
    }
}
