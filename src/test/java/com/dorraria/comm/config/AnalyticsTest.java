/*
 * Sends click and page events through Analytics and waits for the statistics server replacement to
 * receive them. The first test waits for the upload service to be bound before the event, the
 * second sends it right away.
 */
package com.dorraria.comm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.ServerApplication;
import apptest.Stats;

/** Click and page events from Analytics reach the statistics server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class AnalyticsTest {

    @Test
    public void clickWithParamIsSentWithTheAppsInfo() {
        // Wi-Fi is joined before the event, and the upload service is awaited.
        Stats.network(RuntimeEnvironment.getApplication(), true);
        assertTrue(Stats.awaitBound());
        // UserFragment's call
        Analytics.addClickEventWithParam("6602493025478656", "login_state", "1");

        // awaitEvents polls the server for up to 10 s; get(0) fails if nothing arrived.
        JsonObject event = Stats.awaitEvents("6602493025478656", 1).get(0);
        assertEquals(EventType.CLICK.getType(), event.get("event_type").getAsString());
        assertEquals("1", event.getAsJsonObject("event_attr").get("login_state").getAsString());
        // app_type and user_role are not passed in the call; the SDK adds them from the app's
        // setup.
        assertEquals("yy-souti-app", event.get("app_type").getAsString());
        assertEquals("student", event.get("user_role").getAsString());
    }

    @Test
    public void pageEventBeforeTheServiceIsBoundIsQueuedAndSent() {
        // Checked right at start, before the SDK's upload service has bound, so the event below is
        // sent while the service is not yet set up.
        assertFalse(HubbleStatisticsSDK.isInitialized());
        Analytics.addPageEvent("6602440001000001");

        // The event still arrives once the service is bound, so it was held until then.
        JsonObject event = Stats.awaitEvents("6602440001000001", 1).get(0);
        assertEquals(EventType.PAGE.getType(), event.get("event_type").getAsString());
    }
}
