/*
 * Robolectric tests of the profile page, run against the in-process server that ServerApplication
 * provides. Each test starts logged in with a freshly registered phone and reaches the page from
 * the Mine tab through openProfile. It then drives the page by tapping visible texts and checks
 * both the screen and the server's Db record for that phone. Saves reach the server
 * asynchronously, so every server-side check goes through waitFor rather than a direct assert.
 */
package com.dorraria.tiku.feature.profile;

import static com.dorraria.tiku.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.AppFragmentActivity;
import com.dorraria.tiku.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import apptest.ServerApplication;
import appserver.Db;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class UserProfileActivityTest {

    private String phone;

    /**
     * Logs out first so that a session left by an earlier test cannot carry over. The phone is
     * kept in a field because both tests look up the server's user record by it.
     */
    @Before
    public void loggedIn() {
        UserManager.getInstance().logout();
        phone = registeredPhone("profile-pass");
        logIn(phone, "profile-pass");
    }

    /**
     * The "完善个人信息" entry is awaited before the tap because the Mine tab fills in after it starts.
     * The controller is returned, not just the activity, so a test can drive the page's lifecycle
     * itself.
     */
    private ActivityController<UserProfileActivity> openProfile() {
        MainActivity main = startOnMineTab();
        waitFor(() -> shows(main, "完善个人信息"));
        tap(main, "完善个人信息");
        return nextController(UserProfileActivity.class);
    }

    /** Job 9: grade, school from the search picker, follow labels from label/listInfo, saved by account/edit. */
    @Test
    public void schoolAndFollowLabels() {
        ActivityController<UserProfileActivity> controller = openProfile();
        UserProfileActivity profile = controller.get();
        waitFor(() -> shows(profile, "四六级"));
        tap(profile, "四六级");
        tap(profile, "计算机");
        assertTrue(shows(profile, "四六级/计算机"));

        tap(profile, "年级");
        tapInDialog("确定");
        // This is the server's own record object, so the waitFor conditions on its fields see each
        // update as the app's requests arrive.
        Db.User user = ServerApplication.server().db().userByPhone(phone);
        waitFor(() -> user.grade == 1);
        assertTrue(shows(profile, "一年级"));

        tap(profile, "学校");
        SchoolMajorSearchActivity search = next(SchoolMajorSearchActivity.class);
        type(search, R.id.keywordText, "北京");
        // Moves simulated time on by 600 ms after typing; only then are the search results
        // awaited.
        timePasses(600);
        waitFor(() -> shows(search, "北京师范大学"));
        assertTrue(shows(search, "北京理工大学"));
        tap(search, "北京师范大学");
        ShadowActivity result = shadowOf(search);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Robolectric does not hand a finished activity's result back by itself. The search page's
        // result code and intent are therefore delivered to the profile by hand, paired with the
        // request the profile started.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                result.getResultCode(), result.getResultIntent());
        waitFor(() -> "北京师范大学".equals(user.school) && "北京师范大学".equals(UserManager.getInstance().getSchool()));

        // The follow labels are expected on the server only after the page is finished, paused and
        // stopped. That is why "102,103" is awaited after these lifecycle calls and not after the
        // taps.
        profile.finish();
        controller.pause().stop();
        waitFor(() -> "102,103".equals(user.follows));
    }

    /** Job 7: the nickname row opens page 6; a bad name is refused, a good one saved. */
    @Test
    public void nickname() {
        UserProfileActivity profile = openProfile().get();
        tap(profile, "昵称");
        AppFragmentActivity page = next(AppFragmentActivity.class);
        type(page, R.id.et_nickname, "小 新!");
        tap(page, "保存");
        assertEquals("请输入正确的昵称", lastToast());
        type(page, R.id.et_nickname, "小新同学");
        tap(page, "保存");
        waitFor(() -> "小新同学".equals(ServerApplication.server().db().userByPhone(phone).nickName) && "修改成功".equals(lastToast()));
        // After the success toast the nickname page should close by itself; 2100 ms of simulated
        // time pass before isFinishing is checked.
        timePasses(2100);
        assertTrue(page.isFinishing());
        waitFor(() -> shows(profile, "小新同学"));
    }
}
