/*
 * Robolectric tests of the Mine tab's user card, of losing the session, and of the update flow,
 * each starting logged out against the in-process server. Most tests set up an account through the
 * MineSteps helpers and then change the server's Db record or session. They open MainActivity on
 * the Mine tab and wait for the screen to reflect the change. The update test sets mounted
 * external storage and install permission first, so the download dialog can run through to the
 * installer intent.
 */
package com.dorraria.tiku.fragment;

import static com.dorraria.tiku.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.dialog.UpdateDownloadDialog;
import com.dorraria.tiku.feature.profile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import apptest.ServerApplication;
import appserver.Db;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class UserFragmentTest {

    @Before
    public void loggedOut() {
        // Clears any session a previous test left, so each test decides for itself whether it is
        // logged in.
        UserManager.getInstance().logout();
    }

    /** Job 1: the card shows the profile the server has (account/profile), not only what the login brought. */
    @Test
    public void cardShowsServerProfile() {
        String phone = registeredPhone("card-pass1");
        logIn(phone, "card-pass1");
        // The record is changed after login has returned, so the card can show these values only
        // by asking the server again.
        Db.User user = ServerApplication.server().db().userByPhone(phone);
        user.nickName = "小刚";
        user.school = "清华大学";
        // Grade 22 is expected to render as "大二" in the school line asserted below.
        user.grade = 22;

        MainActivity main = startOnMineTab();
        waitFor(() -> shows(main, "小刚，你好"));
        assertTrue(shows(main, "清华大学  |  大二"));
    }

    /** Job 1, logged out: the card leads through the login page to the profile page. */
    @Test
    public void cardLogsInFirst() {
        String phone = registeredPhone("card-pass2");
        MainActivity main = startOnMineTab();
        // While logged out, the card shows "同学，快来登录吧"; tapping it opens the login page first.
        tap(main, "同学，快来登录吧");
        LoginActivity login = next(LoginActivity.class);
        logInWithPassword(login, phone, "card-pass2");
        // Waits until some activity has been started after the login; next() then requires it to
        // be the profile page.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(UserProfileActivity.class);
    }

    /** Code 2 from the server (a session it no longer knows) logs the app out. */
    @Test
    public void sessionUnknownToServerLogsOut() {
        UserInfo info = logIn(registeredPhone("gone-pass1"), "gone-pass1");
        // Only the server forgets the token; the app still holds it and believes it is logged in
        // until its next request.
        ServerApplication.server().db().closeSession(info.getToken());

        MainActivity main = startOnMineTab();
        waitFor(() -> !UserManager.getInstance().isLoggedIn());
        waitFor(() -> shows(main, "同学，快来登录吧"));
        // Besides clearing the login and resetting the card, the app is expected to show "请先登录".
        assertEquals("请先登录", lastToast());
    }

    /**
     * Jobs 1 and 10: the version check finds 2.0.0 and sets the "new version" mark; the dialog
     * downloads the package from the server, checks its md5 and hands it to the installer.
     */
    @Test
    public void updateDownloadsAndInstalls() {
        // Both settings are made before the check, so the dialog can download the package and
        // reach the install step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = startOnMineTab();
        tap(main, "检查更新");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        // The "versnew" flag in the "setting" preferences is expected to be set by the time the
        // update dialog is shown.
        assertTrue(PreferenceUtils.getBoolean2("setting", "versnew", false));
        UpdateDownloadDialog dialog = (UpdateDownloadDialog) main.getSupportFragmentManager().findFragmentByTag("update");
        waitFor(() -> dialog.getView() != null);
        assertEquals("发现新版本 v2.0.0", ((android.widget.TextView) dialog.getView().findViewById(com.dorraria.tiku.R.id.tv_update_title)).getText().toString());

        // Drops activities started earlier, so the next started intent seen is the one the dialog
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(dialog.getView().findViewById(com.dorraria.tiku.R.id.tv_update_confirm));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent is ACTION_VIEW with the package-archive MIME type and a data URI
        // for the downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        // The dialog is expected to have removed itself once it handed the package over.
        assertFalse(dialog.isAdded());
    }
}
