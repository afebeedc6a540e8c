package com.valdenix.exercise;

import android.view.View;
import android.view.ViewParent;

import apptest.Screens;

/**
 * What the practice tab's tests do as a user: tap what holds a text on screen.
 */
public final class PracticeTestKit {

    /**
     * Holds static helpers only.
     */
    private PracticeTestKit() {
    }

    /**
     * Taps the text's view, or the nearest parent that listens for taps (a list row); waits out the app's
     * 600 ms double-tap guard first.
     */
    public static void tap(View root, String text) throws InterruptedException {
        View view = Screens.find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        tap(view);
    }

    public static void tap(View view) throws InterruptedException {
        // 650 ms leaves 50 ms beyond the 600 ms guard; every tap pays this wait.
        Thread.sleep(650);
        View target = view;
        // Climbs to the first view with a click listener; reaching the window root without one
        // fails the test.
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
