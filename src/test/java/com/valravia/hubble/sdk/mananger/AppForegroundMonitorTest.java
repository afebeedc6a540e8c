/*
 * Drives one activity through pause and stop, then restart and resume, under Robolectric, and
 * waits on the stats server for the background event id and then the foreground event id.
 */
package com.valravia.hubble.sdk.mananger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorraria.comm.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import apptest.ServerApplication;
import apptest.Stats;

/** Leaving the app (no activity resumed for 500 ms) and coming back each send a click event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class AppForegroundMonitorTest {

    @Test
    public void backgroundAndForegroundAreReported() {
        // The network is on and the service bound, so each event is uploaded as soon as it is
        // added.
        Stats.network(RuntimeEnvironment.getApplication(), true);
        assertTrue(Stats.awaitBound());
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();

        screen.pause().stop();
        // Runs the main looper's delayed work past the background delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, Stats.awaitEvents("5784812676343808", 1).size());

        screen.restart().start().resume();
        // The foreground event's event_attr names the resumed activity's class.
        assertEquals("BaseActivity",
                Stats.awaitEvents("5784814585145344", 1).get(0).getAsJsonObject("event_attr").get("class").getAsString());
    }
}
