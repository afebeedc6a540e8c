/*
 * Sets Robolectric's Build manufacturer and brand for one device after another and calls
 * PushCore.init each time. The callback records "platform:token prefix" for each registration. The
 * test waits for the expected entry and then checks that getPlatform reports the same platform.
 */
package com.valravia.xg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static apptest.Screens.waitFor;

import android.app.Application;
import android.content.Context;

import com.valravia.xg.push.listener.PushCallback;
import com.valravia.xg.push.model.BJPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class PushCoreTest {

    @Test
    public void registersWithTheDevicesOwnChannelElseTpns() {
        Application app = RuntimeEnvironment.getApplication();
        // a device's system names the main process after the package (MiPush registers only from it); Robolectric
        // leaves the name empty
        app.getApplicationInfo().processName = app.getPackageName();
        List<String> tokens = new ArrayList<>();
        // Waits up to 3 s for a platform to be chosen before the callback is set; the wait's
        // result is not asserted.
        waitFor(() -> PushCore.getInstance().getPlatform(app) != null, 3000);
        PushCore.getInstance().setCallback(new PushCallback() {
            @Override
            public void onRegister(Context context, BJPlatformType platform, String token) {
                // Keeps only the token text before its first '-'. For example, "mi-…" from Xiaomi
                // becomes "Xiaomi:mi"; a token without '-' makes substring throw.
                tokens.add(platform + ":" + token.substring(0, token.indexOf('-')));
            }

            @Override
            public void onMessage(Context context, BJPushMessage pushMessage) {
            }
        });
        // Each row holds the manufacturer, the brand and the expected entry; any other maker, as
        // with Google here, falls back to TPNS.
        String[][] devices = {
                {"Xiaomi", "Xiaomi", "Xiaomi:mi"},
                {"HUAWEI", "HUAWEI", "Huawei:hms"},
                {"Meizu", "Meizu", "Meizu:mz"},
                {"OPPO", "OPPO", "OPPO:oppo"},
                {"vivo", "vivo", "VIVO:vivo"},
                {"Google", "google", "TPNS:tpns"},
        };
        for (String[] device : devices) {
            ShadowBuild.setManufacturer(device[0]);
            ShadowBuild.setBrand(device[1]);
            PushCore.getInstance().init(app);
            // tokens accumulates over all devices, so this only checks that this device's entry
            // has arrived.
            assertTrue(device[2], waitFor(() -> tokens.contains(device[2]), 3000));
            // The part before ':' must equal the enum name, for example "VIVO" for vivo.
            assertEquals(device[2].split(":")[0], PushCore.getInstance().getPlatform(app).name());
        }
    }
}
