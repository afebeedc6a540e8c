/*
 * Sends the account requests of the login and password screens and reports their outcomes to an
 * AccountView. Each public method fills a String map with form fields, wraps it in a
 * JsonPostRequest for an account path built by UrlConfig.buildUrl, starts it with
 * HttpClient2.startRequest and hands the returned call to addCall from BasePresenter. The reply
 * arrives later through an anonymous ResponseCallback, and every callback method that touches the
 * view first checks isViewDetached, because the screen may be gone by the time the reply comes.
 * The three login methods share one success path, passing the UserInfo inside the BBObject reply
 * to onLoginSuccess2, and differ only in path, fields and error code.
 */
package com.dorraria.tiku.account;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The view given here is held by BasePresenter and read through the view field in the callbacks
 * below; the request methods send without checking it, and only the replies test for detachment.
 */
public class AccountPresenter extends BasePresenter<AccountView> {
    public AccountPresenter(AccountView view) {
        super(view);
    }

    /**
     * Password login sends the arguments as the fields user and pass. A failure reports code 2 to
     * onLoginError, the same code smsLogin uses, so the view cannot tell these two apart by code
     * alone. No loading indicator is shown, since onRequestStart and onRequestEnd do nothing here.
     */
    public void login(String user, String pass) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("user", user);
        requestParams.put("pass", pass);
        addCall(
                HttpClient2.startRequest(
                        new JsonPostRequest(
                                UrlConfig.buildUrl("account/login"),
                                requestParams,
                                new ResponseCallback<BBObject<UserInfo>>() {
                                    @Override
                                    public void onException2(String message, int error) {
                                        // Replies can arrive after the screen is closed, and
                                        // returning here keeps the callback from calling into a
                                        // detached view.
                                        if (isViewDetached()) return;
                                        view.onLoginError(2, message);
                                    }

                                    @Override
                                    public void onDataSuccess(BBObject<UserInfo> userInfoBBObject) {
                                        if (isViewDetached()) return;
                                        // Only the payload of the BBObject envelope is passed on,
                                        // so any other content of the reply stays here.
                                        view.onLoginSuccess2(userInfoBBObject.getData());
                                    }

                                    @Override
                                    public void onRequestStart() {

                                    }

                                    @Override
                                    public void onRequestEnd() {

                                    }
                                }
                        )
                )
        );
    }

    /**
     * One-key login sends the token with a fixed shanyan_app_id value. Its failures report code 1
     * to onLoginError, which is how the view tells this path apart from the other two logins.
     */
    public void shanyanLogin(String token) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("shanyan_app_id", "YOUR_SHANYAN_APP_ID");
        requestParams.put("token", token);
        addCall(
                HttpClient2.startRequest(
                        new JsonPostRequest(
                                UrlConfig.buildUrl("account/shanyanLogin"),
                                requestParams,
                                new ResponseCallback<BBObject<UserInfo>>() {
                                    @Override
                                    public void onException2(String message, int error) {
                                        if (isViewDetached()) return;
                                        view.onLoginError(1, message);
                                    }

                                    @Override
                                    public void onDataSuccess(BBObject<UserInfo> userInfoBBObject) {
                                        if (isViewDetached()) return;
                                        view.onLoginSuccess2(userInfoBBObject.getData());
                                    }

                                    @Override
                                    public void onRequestStart() {

                                    }

                                    @Override
                                    public void onRequestEnd() {

                                    }
                                }
                        )
                )
        );
    }

    /**
     * SMS login sends the user argument as userName and the pass argument as smsCode, so callers
     * pass the code received by SMS as pass. Success and failure are handled exactly as in login,
     * including error code 2.
     */
    public void smsLogin(String user, String pass) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userName", user);
        requestParams.put("smsCode", pass);
        addCall(
                HttpClient2.startRequest(
                        new JsonPostRequest(
                                UrlConfig.buildUrl("account/smsLogin"),
                                requestParams,
                                new ResponseCallback<BBObject<UserInfo>>() {
                                    @Override
                                    public void onException2(String message, int error) {
                                        if (isViewDetached()) return;
                                        view.onLoginError(2, message);
                                    }

                                    @Override
                                    public void onDataSuccess(BBObject<UserInfo> userInfoBBObject) {
                                        if (isViewDetached()) return;
                                        view.onLoginSuccess2(userInfoBBObject.getData());
                                    }

                                    @Override
                                    public void onRequestStart() {

                                    }

                                    @Override
                                    public void onRequestEnd() {

                                    }
                                }
                        )
                )
        );
    }

    /**
     * Asks the server to send a verification code to phone under the field iphone; sendType goes
     * out as its decimal text, so 1 becomes "1". The callback uses the raw BBObject type because
     * the reply body is never read, only its arrival triggers onSmsSent.
     */
    public void sendSms(String phone, int sendType) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("iphone", phone);
        requestParams.put("type", String.valueOf(sendType));
        addCall(
                HttpClient2.startRequest(
                        new JsonPostRequest(
                                UrlConfig.buildUrl("account/phoneSendSms"),
                                requestParams,
                                new ResponseCallback<BBObject>() {
                                    @Override
                                    public void onDataSuccess(BBObject BBObject) {
                                        if (isViewDetached()) return;
                                        view.onSmsSent();
                                    }

                                    // Loading is shown here and hidden in onRequestEnd, so the
                                    // indicator spans the whole request.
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
                                }
                        )
                )
        );
    }

    /**
     * Sends phone as iphone, secondCode as code_msg and firstPass as password, and calls
     * onResetSuccess on success. The loading shown at start is hidden in onException2, not in the
     * empty onRequestEnd.
     */
    public void resetPassword(String phone, String secondCode, String firstPass) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("iphone", phone);
        requestParams.put("code_msg", secondCode);
        requestParams.put("password", firstPass);
        addCall(
                HttpClient2.startRequest(
                        new JsonPostRequest(
                                UrlConfig.buildUrl("account/resetPassword"),
                                requestParams,
                                new ResponseCallback<BBObject>() {
                                    @Override
                                    public void onDataSuccess(BBObject BBObject) {
                                        if (isViewDetached()) return;
                                        view.onResetSuccess();
                                    }

                                    @Override
                                    public void onRequestStart() {
                                        if (isViewDetached()) return;
                                        view.showDefaultLoading();
                                    }

                                    @Override
                                    public void onRequestEnd() {

                                    }

                                    @Override
                                    public void onException2(String message, int error) {
                                        // The base handling runs first and even when the view is
                                        // detached; only the dismissLoading call is guarded.
                                        super.onException2(message, error);
                                        if (isViewDetached()) return;
                                        view.dismissLoading();
                                    }
                                }
                        )
                )
        );
    }
}
