/*
 * Drives the two-step account cancellation screen: checkCancelUser asks the server whether the
 * current account may be cancelled, and cancelAccount then submits the cancellation using the
 * stored phone number and a verification code. Both methods build a JSON POST, start it, hand the
 * call to addCall, and report through the same callback shape: loading shown on start, dismissed
 * on end, and a success or error method on the view. Every callback returns early once the view is
 * detached, so a response that arrives after the screen is gone touches nothing.
 */
package com.dorraria.tiku.cancelaccount;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class CancelAccountPresenter extends BasePresenter<CancelAccountView> {

    public CancelAccountPresenter(CancelAccountView view) {
        super(view);
    }

    /**
     * Sends no parameters, and the response body is never read; reaching onDataSuccess alone
     * counts as passing the check.
     */
    public void checkCancelUser() {
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("account/isCancelUser"), null, new ResponseCallback<BBObject>() {
            @Override
            public void onException2(String msg, int code) {
                if (isViewDetached()) return;
                view.showCheckError(msg);
            }

            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.dismissLoading();
            }

            @Override
            public void onDataSuccess(BBObject response) {
                if (isViewDetached()) return;
                view.showCancelCheckPassed();
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.showDefaultLoading();
            }
        });
        addCall(HttpClient2.startRequest(request));
    }

    /**
     * The code argument is the verification code, sent as code_msg, while the phone number comes
     * from UserManager rather than from the caller; inside the callback the int code parameter
     * shadows it and is what showCancelError receives.
     */
    public void cancelAccount(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("iphone", UserManager.getInstance().getPhoneNo());
        params.put("code_msg", code);
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("account/acountCancel"), params, new ResponseCallback<BBObject>() {
            @Override
            public void onException2(String msg, int code) {
                if (isViewDetached()) return;
                view.showCancelError(msg, code);
            }

            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.dismissLoading();
            }

            @Override
            public void onDataSuccess(BBObject response) {
                if (isViewDetached()) return;
                view.showCancelSuccess();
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
