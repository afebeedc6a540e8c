package com.dorraria.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apptest.Screens;

/**
 * What the feed tests share: following the app to the next screen it starts.
 */
public final class FeedTests {
    /**
     * Holds static helpers only.
     */
    private FeedTests() {
    }

    /** The next activity the app started, built and shown; fails when none of that class was started. */
    public static <T extends Activity> T next(Class<T> type) {
        // A lambda can only capture effectively final locals, so the one-element array gives it
        // somewhere to write.
        Intent[] found = {null};
        Screens.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents for other classes, or with no component, are taken off the queue.
            // Later calls never see them.
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = i;
            // False keeps polling for up to 10000 ms.
            return i != null;
        }, 10000);
        if (found[0] == null) throw new AssertionError("not started: " + type.getSimpleName());
        // Built from the found intent, so the activity gets the extras the app put on it.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
