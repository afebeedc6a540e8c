package com.valdenix.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.dorraria.comm.util.UserInfo;

import apptest.Accounts;



/**
 * What the practice tab's tests do as a user: log in through the app's own account request (the login screen
 * is another tab's), find a text on screen and tap what holds it.
 */
public final class PracticeTestKit {

    private PracticeTestKit() {
    }

    /** Logs in 13800138000 as the login screen does. */
    public static UserInfo login() {
        return Accounts.login();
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
