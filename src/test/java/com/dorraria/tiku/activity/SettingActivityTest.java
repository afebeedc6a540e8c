/*
 * Robolectric tests of the settings area: logging out, changing the password and deleting the
 * account. Each test registers and logs in a user through the MineSteps helpers, then walks the
 * screens from the mine tab. After that it checks the result on the server's Db and in the app's
 * stored session, preferences and cookies. Every test starts logged out.
 */
package com.dorraria.tiku.activity;

import static com.dorraria.tiku.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apptest.ServerApplication;
import appserver.Db;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class SettingActivityTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance().logout();
    }

    /** Job 5: logging out ends the session on the server and clears it in the app. */
    @Test
    public void logoutClearsSession() {
        // logIn returns the session's UserInfo, whose token is checked against the server's
        // sessions afterwards.
        UserInfo info = logIn(registeredPhone("leave-pass1"), "leave-pass1");
        MainActivity main = startOnMineTab();
        tap(main, "设置");
        SettingActivity setting = next(SettingActivity.class);
        tap(setting, "退出登录");
        tapInDialog("退出");
        waitFor(setting::isFinishing);

        // The server dropped the session for this token, and the app cleared its login state, the
        // stored user info and the "token" cookie.
        assertFalse(ServerApplication.server().db().sessions().containsKey(info.getToken()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(null, PreferenceUtils.getString2("user", "usinfoer", null));
        assertTrue(HttpClient2.getCookies2().stream().noneMatch(c -> c.getName().equals("token")));
        // The mine tab falls back to its logged-out greeting.
        waitFor(() -> shows(main, "同学，快来登录吧"));
    }

    /** Job 7: settings, account and security, change password with a code sent to one's own phone. */
    @Test
    public void changePassword() {
        String phone = registeredPhone("old-pass12");
        logIn(phone, "old-pass12");
        MainActivity main = startOnMineTab();
        tap(main, "设置");
        tap(next(SettingActivity.class), "账号与安全");
        tap(next(AppFragmentActivity.class), "修改密码");
        AppFragmentActivity page = next(AppFragmentActivity.class);
        // The page shows the logged-in phone masked as the first 3 digits, ****, and the digits
        // from index 7 on.
        assertTrue(shows(page, phone.substring(0, 3) + "****" + phone.substring(7)));
        tap(page, "获取验证码");
        waitFor(() -> smsCode(phone) != null);
        // The views are filled by id: the SMS code into passwordInput, the new password into
        // phoneInput and its repeat into codeInput.
        type(page, R.id.passwordInput, smsCode(phone));
        type(page, R.id.phoneInput, "new-pass12");
        type(page, R.id.codeInput, "new-pass13");
        tap(page, "确定");
        // The mismatched repeat is refused on the page, so the toast is checked at once without
        // waiting.
        assertEquals("二次输入的密码不一致哦", lastToast());

        type(page, R.id.codeInput, "new-pass12");
        tap(page, "确定");
        // The server now holds the new password, and the app reports success and returns to
        // MainActivity.
        waitFor(() -> "new-pass12".equals(ServerApplication.server().db().userByPhone(phone).password));
        waitFor(() -> "修改密码成功".equals(lastToast()));
        next(MainActivity.class);
    }

    /**
     * Job 8: delete the account in three steps; then logged out, back on the main page, and the
     * account can't log in.
     */
    @Test
    public void deleteAccount() {
        String phone = registeredPhone("bye-pass12");
        logIn(phone, "bye-pass12");
        MainActivity main = startOnMineTab();
        tap(main, "设置");
        tap(next(SettingActivity.class), "账号与安全");
        tap(next(AppFragmentActivity.class), "注销账号");
        LogoffActivity logoff = next(LogoffActivity.class);
        // Ticks the agreement icon, which comes before 申请注销.
        tap(logoff.findViewById(R.id.iv_icon));
        tap(logoff, "申请注销");
        waitFor(() -> shows(logoff, "继续注销"));
        tap(logoff, "继续注销");
        tap(logoff, "获取验证码");
        waitFor(() -> smsCode(phone) != null);
        // Sends a code that is certain to be wrong: the real code plus 1, modulo 10000, padded to
        // 4 digits, e.g. "0123"→"0124" and "9999"→"0000".
        type(logoff, R.id.et_verify_code, String.format("%04d", (Integer.parseInt(smsCode(phone)) + 1) % 10000));
        tap(logoff, "确认注销");
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));
        type(logoff, R.id.et_verify_code, smsCode(phone));
        tap(logoff, "确认注销");
        // the app logs out when the server's answer arrives, a moment after the account is gone
        waitFor(() -> ServerApplication.server().db().userByPhone(phone) == null && !UserManager.getInstance().isLoggedIn());
        // Closes the dialog shown after deletion, which leads back to MainActivity.
        tapInDialog("确定");
        next(MainActivity.class);

        UserManager.getInstance().navigateToLogin();
        LoginActivity login = next(LoginActivity.class);
        logInWithPassword(login, phone, "bye-pass12");
        // A password login for the deleted phone gets the server's deleted-account message.
        waitFor(() -> "该账号已注销".equals(lastToast()));
    }
}
