/*
 * A single Robolectric test of app start. It checks that the manifest's launcher is MainActivity
 * and that the Application points at the test server. It also checks that startup posts to
 * /common/commonConfig and that the answer ends up both stored in preferences and readable through
 * CommConfig.
 */
package com.dorraria.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorraria.comm.AppApplication;
import com.dorraria.comm.base.CommConfig;
import com.dorraria.comm.config.AppConfig;
import com.dorraria.comm.util.PreferenceUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.dorraria.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.Screens;
import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class MainActivityTest {

    /** The start: the manifest's launcher, with its Application, fetches the common config and keeps it. */
    @Test
    public void launcherStartsWithTabsAndStoresCommonConfig() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        // ServerApplication sets the app up so that AppConfig's base URL is the test server's.
        assertEquals(ServerApplication.server().baseUrl(), AppConfig.getBaseUrl());

        // Resolves the launcher intent only within the app's own package, so that it finds the
        // app's own entry activity.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The config is fetched asynchronously; the test waits up to 10 s for the preference under
        // "setting"/"secomfig" to be written.
        assertTrue(Screens.waitFor(() -> PreferenceUtils.getString2("setting", "secomfig", null) != null, 10000));

        CommConfig config = CommConfig.Companion.getConfig();
        assertTrue(config.isShowSearch());
        // These values come from the test server's answer, read back through CommConfig.
        assertEquals(15, config.getChannelFlags());
        assertEquals(java.util.Arrays.asList(5, 10, 20, 30), config.getQuestionCounts());
        CommonTabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertTrue(ServerApplication.server().requests().contains("POST /common/commonConfig"));
    }
}
