package com.dorraria.comm.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.Screens;
import apptest.ServerApplication;
import apptest.Stats;

/** App start (AppConfig.initThirdParty -> AppInitializer.initHubble) starts the statistics SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class HubbleStartTest {

    @Test
    public void startPostsSignedDeviceInfoAndBindsUploadService() {
        // the switch is stored only from a code-0 answer, which the server gives to a request whose sign checks
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("hubble_config", Context.MODE_PRIVATE);
        // Only the key's presence matters, not its value, since it proves a code-0 answer. Gives
        // up after 10 s.
        assertTrue(Screens.waitFor(() -> config.contains("isOpenOaidSDk"), 10000));
        // At least one device-info request reached the server.
        assertFalse(Stats.server().deviceInfoRequests().isEmpty());
        assertTrue(Stats.awaitBound());
        assertTrue(HubbleStatisticsSDK.isCollectUserData());
    }
}
