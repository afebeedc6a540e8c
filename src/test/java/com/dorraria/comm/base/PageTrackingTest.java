package com.dorraria.comm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.ServerApplication;
import apptest.Stats;

/**
 * From the start: a screen that sets a hubble tag (the mine tab) sends its page event when it opens, a tracked
 * button (意见反馈) its click event; both reach the server in a batch and leave the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class PageTrackingTest {

    @Test
    public void taggedScreenAndTrackedButtonSendTheirEvents() {
        // The device is on Wi-Fi before the screen opens.
        Stats.network(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Stats.awaitBound());

        // The page event is type "1" and the click event is type "2". Each wait lasts up to 10 s.
        JsonObject page = Stats.awaitEvents("6602463459174400", 1).get(0);
        assertEquals("1", page.get("event_type").getAsString());

        // performClick runs the view's listeners as a tap would.
        main.findViewById(R.id.divider3).performClick();
        JsonObject click = Stats.awaitEvents("6602496419260416", 1).get(0);
        assertEquals("2", click.get("event_type").getAsString());
        // Both events have arrived, so the store must hold nothing; accepted events leave it.
        assertTrue(Stats.stored(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
