package com.dorraria.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apptest.Screens;

/**
 * What the feed tests share: logging in the way the app does (account/login on the JSON-POST stack, so the
 * session cookie lands in the app's cookie store, then UserManager.onLoginSuccess), and following the app to
 * the next screen it starts.
 */
public final class FeedTests {
    private FeedTests() {
    }

    public static void login() {
        Map<String, String> params = new HashMap<>();
        params.put("user", "13800138000");
        params.put("pass", "abc12345");
        boolean[] done = {false};
        HttpClient2.startRequest(new JsonPostRequest(UrlConfig.buildUrl("account/login"), params,
                new ResponseCallback<BBObject<UserInfo>>() {
                    @Override
                    public void onDataSuccess(BBObject<UserInfo> result) {
                        UserManager.getInstance().onLoginSuccess(result.getData());
                        done[0] = true;
                    }

                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestEnd() {
                    }
                }));
        if (!Screens.waitFor(() -> done[0], 10000)) throw new AssertionError("login failed");
    }

    /** The next activity the app started, built and shown; fails when none of that class was started. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] found = {null};
        Screens.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        }, 10000);
        if (found[0] == null) throw new AssertionError("not started: " + type.getSimpleName());
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
