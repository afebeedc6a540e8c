/*
 * Posts a logout request with no parameters and mirrors its lifecycle on the view: loading on
 * start, dismissed on end, and showLogoutSuccess on success. No error callback is overridden here,
 * and the view declares no failure method to receive one.
 */
package com.dorraria.tiku.mvp.logout;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;

public class LogoutPresenter extends BasePresenter<LogoutView> {
    public LogoutPresenter(LogoutView view) {
        super(view);
    }

    public void logout() {
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("account/logout"), null, new ResponseCallback<BBObject>() {
            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.dismissLoading();
            }

            @Override
            public void onDataSuccess(BBObject response) {
                if (isViewDetached()) return;
                view.showLogoutSuccess();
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
