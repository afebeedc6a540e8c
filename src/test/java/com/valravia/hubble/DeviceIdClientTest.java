package com.valravia.hubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import apptest.Screens;
import apptest.ServerApplication;

/**
 * The did comes from IDService (its own process, here a bound binder): no OAID on this device, no
 * IMEI (Android 10+), so the Android ID, else a stored random UUID; kept as "bjhl" + id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class DeviceIdClientTest {

    /**
     * A device that has an Android ID. DeviceIDUtils reads it as Settings.System.ANDROID_ID, which a
     * device answers from Settings.Secure and Robolectric keeps apart: it is put where the code reads.
     */
    public static class AndroidIdApplication extends ServerApplication {
        /**
         * The Android ID is written before super.onCreate(), so it is already in place when the
         * app's start-up runs.
         */
        @Override
        public void onCreate() {
            Settings.System.putString(getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4e5f6");
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private String awaitDid() {
        // The did is filled in asynchronously, so this polls for up to 10 s and fails the test if
        // it is still empty.
        assertTrue(Screens.waitFor(() -> !TextUtils.isEmpty(HubbleStatisticsSDK.getSystemInfo().did), 10000));
        return HubbleStatisticsSDK.getSystemInfo().did;
    }

    @Test
    @Config(application = AndroidIdApplication.class)
    public void didFromAndroidIdIsStoredAndReused() {
        String did = awaitDid();
        assertEquals("bjhla1b2c3d4e5f6", did);
        // The stored value includes the "bjhl" prefix, so a later read can return it as it is.
        assertEquals(did, app.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).getString("self_id", null));

        AtomicReference<String> again = new AtomicReference<>();
        // A second fetch must return the stored did rather than work out a new one.
        DeviceIdClient.getInstance(app).fetchDid(again::set, true);
        assertEquals(did, again.get());
    }

    @Test
    public void withoutAndroidIdTheStoredUuidIsUsed() {
        String did = awaitDid();
        // The UUID is random, so the expected did is built from whatever was stored, not from a
        // fixed value.
        String uuid = app.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).getString("uuid", null);
        assertEquals("bjhl" + uuid, did);
    }
}
