package com.valravia.hubble.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.dorraria.comm.config.Analytics;
import com.google.gson.JsonObject;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.utils.HubbleInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import apptest.Screens;
import apptest.ServerApplication;
import apptest.Stats;

/**
 * The event store and its upload: the app reports in wifiRealTime mode, batches of 5, a row is
 * deleted once its batch is accepted and dropped after 5 failed uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class UploadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onMobileEventsWaitForWifiThenGoInBatchesOfFiveAndLeaveTheStore() {
        Stats.network(app, false);
        assertTrue(Stats.awaitBound());
        for (int i = 1; i <= 7; i++) {
            Analytics.addClickEvent("71000" + i);
        }
        assertTrue(Screens.waitFor(() -> Stats.stored(app).size() == 7, 10000));
        Screens.settle(300);
        assertTrue(Stats.server().events("710001").isEmpty());

        int before = Stats.server().batchSizes().size();
        Stats.network(app, true);
        assertTrue(Screens.waitFor(() -> Stats.stored(app).isEmpty(), 10000));
        assertEquals(List.of(5, 2), Stats.server().batchSizes().subList(before, before + 2));
        assertEquals(1, Stats.server().events("710007").size());
    }

    @Test
    public void failedUploadsKeepEventsUntilTheFifthFailureDropsThem() {
        Stats.network(app, true);
        assertTrue(Stats.awaitBound());
        Stats.server().setDown(true);
        try {
            // each new event sends the store again; each failure counts against every row sent
            for (int i = 1; i <= 5; i++) {
                String id = "72000" + i;
                Analytics.addClickEvent(id);
                assertTrue(Screens.waitFor(() -> Stats.stored(app).contains(new Stats.Row(id, 1)), 10000));
            }
            List<Stats.Row> kept = Stats.stored(app);
            assertEquals("720002", kept.get(0).eventId());
            assertEquals(4, kept.get(0).retry());
            assertEquals(4, kept.size());
        } finally {
            Stats.server().setDown(false);
        }
        Analytics.addClickEvent("720006");
        assertTrue(Screens.waitFor(() -> Stats.stored(app).isEmpty(), 10000));
        assertEquals(1, Stats.server().events("720002").size());
        assertTrue(Stats.server().events("720001").isEmpty());
    }

    @Test
    public void withoutConsentEventsCarryNoDeviceIds() {
        Stats.network(app, true);
        assertTrue(Stats.awaitBound());
        assertTrue(Screens.waitFor(() -> !TextUtils.isEmpty(HubbleStatisticsSDK.getSystemInfo().did), 10000));
        Analytics.addClickEvent("730001");
        assertFalse(Stats.awaitEvents("730001", 1).get(0).get("did").getAsString().isEmpty());
        assertFalse(new HubbleInfoStore(app).getSystemInfo().did.isEmpty());

        HubbleStatisticsSDK.setCollectUserData(false);
        Analytics.addClickEvent("730002");
        JsonObject event = Stats.awaitEvents("730002", 1).get(0);
        for (String id : new String[]{"did", "aid", "oaid", "imei"}) {
            assertEquals(id, "", event.get(id).getAsString());
        }
        // nor are they kept in the store that other processes and later runs read
        assertEquals("", new HubbleInfoStore(app).getSystemInfo().did);

        // The service runs in a process of its own: the app's copy of the system info still holds the did it
        // collected, and goes to the service again with the next update.
        HubbleStatisticsSDK.getSystemInfo().did = "bjhl-collected";
        HubbleStatisticsSDK.setDeviceId("device-2");
        Analytics.addClickEvent("730003");
        assertEquals("", Stats.awaitEvents("730003", 1).get(0).get("did").getAsString());
    }
}
