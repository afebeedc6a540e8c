package com.dorraria.push;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.base.BaseView;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the device push id to the server; the view is never used here.
 */
public class PushBinder extends BasePresenter<BaseView> {

    public PushBinder(BaseView baseView) {
        super(baseView);
    }

    /**
     * Does nothing when no user is logged in, so nothing is stored and onRegister retries later.
     */
    public void bindDevice(int vendor, final String pushId) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        String uTpaId = pushId;
        data.put("vendor", String.valueOf(vendor));
        data.put("push_cid", uTpaId);
        HttpClient2.startRequest(new JsonPostRequest(UrlConfig.buildUrl("account/bindDevice"), data,
                new ResponseCallback<BBObject>() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onDataSuccess(BBObject bbObject) {
                        // Storing the id only on success lets PushInitializer skip re-binding an
                        // unchanged id.
                        PreferenceUtils.putString("user", "utpid", pushId);
                    }

                    @Override
                    public void onException2(String msg, int status) {

                    }

                    @Override
                    public void onRequestEnd() {

                    }
                }));
    }

    /**
     * Unlike bindDevice, this sends the uid and has no login check; the result is ignored.
     */
    public void unbindDevice(long uid, String pushId) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", String.valueOf(uid));
        data.put("push_cid", pushId);
        HttpClient2.startRequest(new JsonPostRequest(UrlConfig.buildUrl("account/unbindDevice"), data,
                new ResponseCallback<BBObject>() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onDataSuccess(BBObject bbObject) {

                    }

                    @Override
                    public void onException2(String msg, int status) {

                    }

                    @Override
                    public void onRequestEnd() {

                    }
                }));
    }

}
