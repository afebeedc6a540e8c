/*
 * sendSmsCode puts both values into a string map and posts it as JSON. The call it starts is
 * handed to addCall. The callback shows loading on start, hides it on end and reports success to
 * the view. Each callback first checks isViewDetached, so nothing reaches a view that has gone.
 */
package com.dorraria.tiku.sms;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS code, the same request as AccountPresenter.sendSms: the phone under "iphone" and the
 * purpose under "type" (3 change password, 4 account deletion). Failures get the default handling
 * of ResponseCallback.
 */
public class SmsCodePresenter extends BasePresenter<SmsCodeView> {
    public SmsCodePresenter(SmsCodeView view) {
        super(view);
    }

    public void sendSmsCode(String phone, int sendType) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("iphone", phone);
        // The purpose goes as a string, so type 3 is sent as "3".
        requestParams.put("type", String.valueOf(sendType));
        addCall(HttpClient2.startRequest(new JsonPostRequest(UrlConfig.buildUrl("account/phoneSendSms"),
                requestParams, new ResponseCallback<BBObject>() {
            @Override
            public void onDataSuccess(BBObject response) {
                // No view call is made once the view has detached, so a late reply is dropped.
                if (isViewDetached()) return;
                view.onSmsSent();
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.showDefaultLoading();
            }

            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.dismissLoading();
            }
        })));
    }
}
