package com.dorraria.comm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.ServerApplication;
import apptest.Stats;

/** Screens that set a hubble tag send a page event when they open (BaseActivity, BaseFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class PageTrackingTest {

    /** Tagged like CameraActivity; hosts a fragment tagged like UserFragment. */
    public static class TaggedActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaggedFragment()).commitNow();
        }

        @Override
        protected String getHubbleTag() {
            return "6602436201179136";
        }
    }

    public static class TaggedFragment extends BaseFragment {
        @Override
        protected String getHubbleTag() {
            return "6602463459174400";
        }
    }

    @Test
    public void taggedActivityAndFragmentSendPageEvents() {
        Stats.network(RuntimeEnvironment.getApplication(), true);
        assertTrue(Stats.awaitBound());
        Robolectric.buildActivity(TaggedActivity.class).setup();

        JsonObject activity = Stats.awaitEvents("6602436201179136", 1).get(0);
        JsonObject fragment = Stats.awaitEvents("6602463459174400", 1).get(0);
        assertEquals("1", activity.get("event_type").getAsString());
        JsonObject attr = activity.getAsJsonObject("event_attr");
        assertEquals("forward", attr.get("access_type").getAsString());
        assertEquals("TaggedActivity", attr.get("class").getAsString());
        assertEquals("TaggedActivity", fragment.getAsJsonObject("event_attr").get("rclass").getAsString());
        assertTrue(Stats.stored(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
