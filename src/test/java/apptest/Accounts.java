/*
 * Logs a test user in by posting the phone and password to account/login through HttpClient2. The
 * UserInfo from the success callback is collected into a one-element array, which is polled until
 * it appears. The user is then handed to UserManager so the app sees a logged-in user.
 */
package apptest;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Logging in as a finished login page does, for tests whose job starts logged in: the app's own
 * request (account/login, which keeps the session cookie), then UserManager.onLoginSuccess.
 */
public final class Accounts {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";

    private Accounts() {
    }

    public static UserInfo login() {
        return login(PHONE, PASSWORD);
    }

    public static UserInfo login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("user", phone);
        params.put("pass", password);
        // A one-element array lets the callback, an inner class, write a result the test thread
        // polls; without success it stays null.
        UserInfo[] user = new UserInfo[1];
        HttpClient2.startRequest(new JsonPostRequest(UrlConfig.buildUrl("account/login"), params,
                new ResponseCallback<BBObject<UserInfo>>() {
                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestEnd() {
                    }

                    @Override
                    public void onDataSuccess(BBObject<UserInfo> result) {
                        user[0] = result.getData();
                    }
                }));
        // A failed or slow request leaves user[0] null, so the wait times out and the test fails
        // here instead of continuing logged out.
        if (!Screens.waitFor(() -> user[0] != null, 10000)) {
            throw new AssertionError("login failed");
        }
        UserManager.getInstance().onLoginSuccess(user[0]);
        return user[0];
    }
}
