package com.valdenix.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;

import java.io.IOException;

import apptest.ServerApplication;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the practice tab's tests do as a user: log in through the server's account route (the login screen is
 * another tab's), find a text on screen and tap what holds it.
 */
public final class PracticeTestKit {

    private PracticeTestKit() {
    }

    /** Logs in 13800138000 on the server and hands the answered user to UserManager, as the login screen does. */
    public static UserInfo login() throws IOException {
        Request request = new Request.Builder().url(ServerApplication.server().baseUrl() + "account/login")
                .post(new FormBody.Builder().add("user", "13800138000").add("pass", "abc12345").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            UserInfo info = JSON.parseObject(response.body().string()).getJSONObject("data").toJavaObject(UserInfo.class);
            UserManager.getInstance().onLoginSuccess(info);
            return info;
        }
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
