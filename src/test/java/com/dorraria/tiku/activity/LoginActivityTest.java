/*
 * Robolectric tests that drive the login page through its views against the test server that
 * ServerApplication exposes. They cover SMS sign-up, code rules, password login, password reset
 * and one-key login. The MineSteps helpers tap, type, follow the next started activity and poll
 * with waitFor. Each test then checks both the server's Db and the app's UserManager state. Every
 * test starts logged out, so UserManager's singleton state never carries over between tests.
 */
package com.dorraria.tiku.activity;

import static com.dorraria.tiku.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import apptest.ServerApplication;
import appserver.Db;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class LoginActivityTest {

    @Before
    public void loggedOut() {
        // Runs before each test, so that login() and navigateToLogin() always meet a logged-out
        // user and open LoginActivity.
        UserManager.getInstance().logout();
    }

    /** Job 2: the error book entry asks for a login; an SMS code signs a new phone up and the page returns. */
    @Test
    public void smsLoginSignsUpAndReturns() {
        MainActivity main = startOnMineTab();
        tap(main, "错题本");
        LoginActivity login = next(LoginActivity.class);
        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        tap(login, "获取验证码");
        // The code reaches the server's Db asynchronously, so the test polls until one is recorded
        // for this phone before reading it.
        waitFor(() -> smsCode(phone) != null);
        type(login, R.id.et_verify_code, smsCode(phone));
        // The agreement must be ticked first, or 登录 is refused with a toast, as the next test
        // shows.
        tap(login.findViewById(R.id.iv_xieyi_icon));
        tap(login, "登录");
        waitFor(login::isFinishing);

        Db.User user = ServerApplication.server().db().userByPhone(phone);
        // The uid of the user the server created for this phone must equal the app's session uid,
        // which proves the sign-up.
        assertEquals(user.uid, UserManager.getInstance().getUid());
        // The greeting shows the phone from index 7 on; for an 11-digit number such as 13800001234
        // that is "用户1234，你好".
        waitFor(() -> shows(main, "用户" + phone.substring(7) + "，你好"));
    }

    /**
     * The rules under it: a code that is wrong, expired or used up is refused with the server's
     * message; "log in first" runs what asked once logged in.
     */
    @Test
    public void smsCodesMustBeRightFreshAndUnused() {
        AtomicInteger asked = new AtomicInteger();
        // Counts each run of the callback; it must stay 0 through every refused attempt and become
        // 1 only after a login succeeds.
        UserManager.LoginCallback callback = asked::incrementAndGet;
        UserManager.getInstance().login(callback);
        LoginActivity login = next(LoginActivity.class);
        String phone = registeredPhone("pass12345");
        type(login, R.id.et_phone, phone);
        tap(login, "获取验证码");
        waitFor(() -> smsCode(phone) != null);
        String code = smsCode(phone);
        // Any code other than the real one will do: "1111" if the real one happens to be "0000",
        // else "0000".
        type(login, R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        tap(login, "登录");
        // Checked at once, without waitFor, because the unticked agreement is refused before any
        // request is sent.
        assertEquals("请先阅读并同意协议条款", lastToast());
        tap(login.findViewById(R.id.iv_xieyi_icon));
        tap(login, "登录");
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));

        // Clears toasts so the next wait cannot be satisfied by the identical toast from the
        // wrong-code attempt.
        clearToasts();
        // Moves the server clock 1 s past SMS_TTL_MILLIS, so the code that was right is now
        // expired.
        ServerApplication.server().db().advanceClock(Db.SMS_TTL_MILLIS + 1000);
        type(login, R.id.et_verify_code, code);
        tap(login, "登录");
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(0, asked.get());

        // Lets 61 s pass before the page's 重新发送 is tapped to ask for a fresh code.
        timePasses(61_000);
        tap(login, "重新发送");
        // Waits until the server holds a code that differs from the expired one.
        waitFor(() -> !code.equals(smsCode(phone)));
        String fresh = smsCode(phone);
        type(login, R.id.et_verify_code, fresh);
        tap(login, "登录");
        waitFor(login::isFinishing);
        assertEquals(1, asked.get());

        UserManager.getInstance().logout();
        clearToasts();
        // A second login with the fresh code, which was already used once, must be refused even
        // though it has not expired.
        UserManager.getInstance().login(callback);
        LoginActivity again = next(LoginActivity.class);
        type(again, R.id.et_phone, phone);
        type(again, R.id.et_verify_code, fresh);
        tap(again.findViewById(R.id.iv_xieyi_icon));
        tap(again, "登录");
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** Job 3: a wrong password gets the server's message; the right one logs in. */
    @Test
    public void passwordLogin() {
        String phone = registeredPhone("right-pass1");
        UserManager.getInstance().navigateToLogin();
        LoginActivity login = next(LoginActivity.class);
        // The phone is registered, but the password differs from the one it was registered with.
        logInWithPassword(login, phone, "wrong-pass1");
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());

        // Only the password is retyped; the phone typed before stays in the field.
        type(login, R.id.et_pwd, "right-pass1");
        tap(login, "登录");
        waitFor(login::isFinishing);
        assertEquals(phone, UserManager.getInstance().getPhoneNo());
    }

    /** Job 3: forgot password, an SMS code resets it and logs in with the new one. */
    @Test
    public void forgotPasswordResetsAndLogsIn() {
        String phone = registeredPhone("forgotten1");
        UserManager.getInstance().navigateToLogin();
        LoginActivity login = next(LoginActivity.class);
        // The reset form is reached through password mode, then 忘记密码.
        tap(login, "密码登录");
        tap(login, "忘记密码");
        type(login, R.id.et_phone, phone);
        tap(login, "获取验证码");
        waitFor(() -> smsCode(phone) != null);
        type(login, R.id.et_verify_code, smsCode(phone));
        type(login, R.id.et_pwd, "remembered1");
        tap(login, "确定");
        waitFor(login::isFinishing);
        // The server stored the new password, and the app then logged in with it as this phone.
        assertEquals("remembered1", ServerApplication.server().db().userByPhone(phone).password);
        assertEquals(phone, UserManager.getInstance().getPhoneNo());
    }

    /**
     * Job 4: with the phone's own number known, the carrier's page opens over the SMS login; its
     * token becomes a session for that number (a new one is signed up).
     */
    @Test
    public void oneKeyLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and line number let the app read the phone's own number, which makes the
        // one-key page open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String phone = newPhone();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+86" + phone);
        UserManager.getInstance().navigateToLogin();
        LoginActivity login = next(LoginActivity.class);
        ShanYanOneKeyActivity oneKey = next(ShanYanOneKeyActivity.class);
        // The number is masked as the first 3 digits, ****, and the digits from index 7 on.
        assertTrue(shows(oneKey, phone.substring(0, 3) + "****" + phone.substring(7)));
        tap(oneKey, "本机号码一键登录");
        assertEquals("请先阅读并同意协议条款", lastToast());
        // The agreement's checkbox is taken to be the first child of the row that holds the
        // agreement text.
        ViewGroup agreement = (ViewGroup) textView(oneKey, "我已阅读并同意《认证服务条款》、《学森用户服务协议》、《学森隐私政策》").getParent();
        tap(agreement.getChildAt(0));
        tap(oneKey, "本机号码一键登录");
        // A successful one-key login closes both the one-key page and the login page under it.
        waitFor(login::isFinishing);
        assertTrue(oneKey.isFinishing());
        assertEquals(phone, UserManager.getInstance().getPhoneNo());
        assertEquals(UserManager.getInstance().getUid(), ServerApplication.server().db().userByPhone(phone).uid);
    }
}
