/*
 * Walks the mine tab's About, server address and feedback pages as a user would, using MineSteps
 * taps and the server's stored records. Every test starts logged out. Each AppFragmentActivity
 * page is built from the next started intent, so each next() call must directly follow the tap
 * that started that page.
 */
package com.dorraria.tiku.activity;

import static com.dorraria.tiku.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorraria.comm.base.CommWebActivity;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.ThreadUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class AppFragmentActivityTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance().logout();
    }

    /**
     * Jobs 11 and 6: About (page 2) shows the version and opens the agreements; its server bar
     * opens page 1, which saves the server address the app reads at start, and logs out.
     */
    @Test
    public void aboutAndServerAddress() {
        MainActivity main = startOnMineTab();
        tap(main, "关于我们");
        AppFragmentActivity about = next(AppFragmentActivity.class);
        // The About page shows the app name with its version.
        assertTrue(shows(about, "题库 1.0.0"));
        tap(about, "用户服务协议");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app-site.example/static-h5/user-agreement.html", web.getStringExtra("web_url"));

        // A fresh account is signed in here, so the logout that follows saving can be observed.
        logIn(registeredPhone("domain-pass"), "domain-pass");
        tap(about, "服务器地址");
        AppFragmentActivity domain = next(AppFragmentActivity.class);
        // The page lists the server's current base URL among its choices.
        assertTrue(shows(domain, ServerApplication.server().baseUrl()));
        tap(domain, "https://api-service.app-site.example/");
        tap(domain, "保存并重启");
        // the page ends the process a second later; that must not end the test run
        ThreadUtils.getMainHandler().removeCallbacksAndMessages(null);
        assertEquals("https://api-service.app-site.example/", PreferenceUtils.getString2("setting", "domdeve", null));
        // Saving the address ended the session as well.
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("将要退出程序", lastToast());
    }

    /** Job 7: feedback (page 3) reaches the server with the optional phone, then the page closes. */
    @Test
    public void feedback() {
        MainActivity main = startOnMineTab();
        tap(main, "意见反馈");
        AppFragmentActivity page = next(AppFragmentActivity.class);
        // The submit view (tv_menu) starts disabled while the content is empty.
        assertFalse(page.findViewById(R.id.tv_menu).isEnabled());
        type(page, R.id.et_content, "希望增加 错题导出");
        type(page, R.id.et_phone, "13800138000");
        // The typed content has 9 characters counting its space and 8 without it. 8 matches the
        // text the server stores below, with the space removed.
        assertTrue(shows(page, "8"));
        tap(page, "提交");
        // Submission completes asynchronously, so the success toast is polled.
        waitFor(() -> "已成功提交，感谢您的反馈".equals(lastToast()));
        JsonArray feedbacks = ServerApplication.server().db().data().getAsJsonArray("feedbacks");
        JsonObject last = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("希望增加错题导出", last.get("content").getAsString());
        assertEquals("13800138000", last.get("phone").getAsString());
        // Advances the main looper's clock by 2100 ms so the page's delayed close runs.
        timePasses(2100);
        assertTrue(page.isFinishing());
    }
}
