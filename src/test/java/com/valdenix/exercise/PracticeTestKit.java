package com.valdenix.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;

import java.util.HashMap;
import java.util.Map;

import apptest.Screens;

/**
 * What the practice tab's tests do as a user: log in through the app's own account request (the login screen
 * is another tab's), find a text on screen and tap what holds it.
 */
public final class PracticeTestKit {

    private PracticeTestKit() {
    }

    /**
     * Logs in 13800138000 through the app's own JSON-POST stack (which keeps the session cookie) and hands the
     * answered user to UserManager, as the login screen does.
     */
    public static UserInfo login() {
        Map<String, String> params = new HashMap<>();
        params.put("user", "13800138000");
        params.put("pass", "abc12345");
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
        if (!Screens.waitFor(() -> user[0] != null, 10000)) {
            throw new AssertionError("login failed");
        }
        UserManager.getInstance().onLoginSuccess(user[0]);
        return user[0];
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the text's view, or the nearest parent that listens for taps (a list row); waits out the app's
     * 600 ms double-tap guard first.
     */
    public static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        tap(view);
    }

    public static void tap(View view) throws InterruptedException {
        Thread.sleep(650);
        View target = view;
        while (!target.hasOnClickListeners()) {
            ViewParent parent = target.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing listens for taps on " + view);
            }
            target = (View) parent;
        }
        target.performClick();
    }
}
