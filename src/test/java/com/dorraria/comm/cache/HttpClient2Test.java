/*
 * Drives HttpClient2's JSON-POST requests against the server replacement and records what the
 * ResponseCallback reports. Each test posts through a shared helper that idles the main looper
 * until the request ends, then asserts on data, error message and status code. The cases cover a
 * login whose session cookie survives a rebuilt stack, an error answer, an invalid session that
 * signs the user out and opens MainActivity, and a server that cannot be reached.
 */
package com.dorraria.comm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorraria.comm.R;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import apptest.Screens;
import apptest.ServerApplication;

/**
 * The JSON-POST stack against the server replacement: {statusCode, msg, data}, the session cookie.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class HttpClient2Test {

    /** What a callback heard. */
    private static class Outcome {
        /**
         * Set by onDataSuccess; stays null when the request fails.
         */
        UserInfo data;
        /**
         * Message passed to onException2.
         */
        String error;
        int code;
        /**
         * Set by onRequestEnd and polled by post to know the request is over.
         */
        boolean finished;
    }

    /**
     * Starts the request and idles the main looper for up to 10 s until onRequestEnd; failing to
     * finish in time fails the test here.
     */
    private static Outcome post(String url, Map<String, String> params) {
        Outcome outcome = new Outcome();
        HttpClient2.startRequest(new JsonPostRequest(url, params, new ResponseCallback<BBObject<UserInfo>>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestEnd() {
                outcome.finished = true;
            }

            @Override
            public void onDataSuccess(BBObject<UserInfo> result) {
                outcome.data = result.getData();
            }

            @Override
            public void onException2(String msg, int statusCode) {
                outcome.error = msg;
                outcome.code = statusCode;
            }
        }));
        assertTrue(Screens.waitFor(() -> outcome.finished, 10000));
        return outcome;
    }

    /**
     * Login parameters for the seeded phone number; the tests pass "abc12345" for success and
     * "wrong" for the error case.
     */
    private static Map<String, String> login(String pass) {
        Map<String, String> params = new HashMap<>();
        params.put("user", "13800138000");
        params.put("pass", pass);
        return params;
    }

    @Test
    public void loginKeepsTheSessionCookieAcrossLaunches() {
        Outcome login = post(UrlConfig.buildUrl("account/login"), login("abc12345"));
        assertNull(login.error);
        assertEquals(10001, login.data.getUid());
        // A successful login must have left a cookie in the stack's store.
        assertFalse(HttpClient2.getCookies2().isEmpty());

        // a new launch builds the stack again from the stored cookies
        HttpClient2.init(RuntimeEnvironment.getApplication(), true);
        // profile is sent with no parameters and succeeds only if the rebuilt stack still sends
        // the session cookie.
        Outcome profile = post(UrlConfig.buildUrl("account/profile"), null);
        assertNull(profile.error);
        assertEquals("13800138000", profile.data.getPhoneNo());
    }

    @Test
    public void serverErrorGoesToOnExceptionWithItsMessage() {
        // A wrong password makes the server answer with status code 1 and its message, so
        // onDataSuccess never runs.
        Outcome outcome = post(UrlConfig.buildUrl("account/login"), login("wrong"));
        assertNull(outcome.data);
        assertEquals(1, outcome.code);
        assertEquals("手机号或密码错误", outcome.error);
    }

    @Test
    public void sessionInvalidLogsOutAndGoesToTheMainPage() {
        // A user is stored locally but the session cookie is cleared, so the server treats the
        // profile request as coming from an invalid session.
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setToken("expired");
        UserManager.getInstance().saveUserInfo2(user);
        HttpClient2.clearSessionCookie();

        Outcome outcome = post(UrlConfig.buildUrl("account/profile"), null);
        assertNull(outcome.data);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Signing out also removes the stored user entry.
        assertNull(PreferenceUtils.getString2("user", "usinfoer", null));
        Application app = RuntimeEnvironment.getApplication();
        // The client reacts to the invalid session by starting MainActivity, which Robolectric
        // records.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableServerReportsTheNetworkError() {
        // Nothing is expected to listen on loopback port 1, so the request fails before any answer
        // and is reported with code -1 and the default error string.
        Outcome outcome = post("http://127.0.0.1:1/account/profile", null);
        assertEquals(-1, outcome.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_default), outcome.error);
    }
}
