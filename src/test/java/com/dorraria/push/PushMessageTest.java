/*
 * Checks what the app does with incoming push messages. Messages entering through the Xiaomi and
 * Huawei SDK entry points become the app's own notifications. TPNS messages lead to receipt
 * records on the server. Notification and link taps reach MainActivity through SchemaActivity.
 * assertLandsOnMainPage creates SchemaActivity from a given intent and takes the next started
 * activity from the application shadow, so the intent under test must be the most recent start.
 */
package com.dorraria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static apptest.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.google.gson.JsonElement;
import com.huawei.hms.push.HmsMessageService;
import com.tencent.android.tpush.XGPushManager;
import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.util.PlatformPreferences;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void vendorMessagesShowTheAppsNotificationWhichOpensTheMainPage() throws Exception {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        MiPushClient.sendPassThroughMessage(app, "新的真题已上架");
        HmsMessageService.deliverDataMessage(app, "错题本有更新");
        // Both messages are handled asynchronously, so the count is polled for up to 3000 ms until
        // both notifications exist.
        assertTrue(waitFor(() -> notifications.size() == 2, 3000));

        List<String> texts = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            texts.add(n.extras.getString(Notification.EXTRA_TEXT));
            // Every notification carries the app's own small icon resource.
            assertEquals(R.drawable.push_notification_icon, n.getSmallIcon().getResId());
        }
        assertTrue(texts.containsAll(List.of("新的真题已上架", "错题本有更新")));

        // The first notification's PendingIntent is unwrapped to its saved intent and replayed
        // into SchemaActivity to see where a tap leads.
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertLandsOnMainPage(tap);
    }

    @Test
    public void tpnsMessagesSendTheirReceiptsToTheServer() {
        // The "cc" value in each message's custom content is the callback code the server records.
        // A receipt is read back as "code/vendor", so both codes must appear with vendor 9.
        XGPushManager.sendTextMessage(app, "", "{\"cc\":\"rc-text-1\"}");
        XGPushManager.showNotification(app, "题库", "每日一练", "{\"cc\":\"rc-shown-1\"}");
        assertTrue(waitFor(() -> receipts().containsAll(List.of("rc-text-1/9", "rc-shown-1/9")), 5000));
    }

    @Test
    public void anOppoNotificationsLinkOpensTheMainPage() {
        // Sets OPPO as the current push platform before SchemaActivity is given the link in its
        // "push_intent" extra.
        new PlatformPreferences(app).setCurrentPlatform(BJPlatformType.OPPO);
        assertLandsOnMainPage(new Intent(app, SchemaActivity.class).putExtra("push_intent", "tutusouti://open?action=paper"));
    }

    private void assertLandsOnMainPage(Intent intent) {
        // Only create() is called, so SchemaActivity must start MainActivity and finish from
        // onCreate alone.
        Activity schema = Robolectric.buildActivity(SchemaActivity.class, intent).create().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so 1 proves the extra was set.
        assertEquals(1, next.getIntExtra("page_from", 0));
        assertTrue(schema.isFinishing());
    }

    private static List<String> receipts() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : ServerApplication.server().db().data().getAsJsonArray("pushReceipts")) {
            out.add(e.getAsJsonObject().get("callback_code").getAsString() + "/" + e.getAsJsonObject().get("vendor").getAsInt());
        }
        return out;
    }
}
