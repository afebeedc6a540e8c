package com.dorraria.tiku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.comm.ViewIds;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.account.AccountPresenter;
import com.dorraria.tiku.account.AccountView;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import apptest.Screens;
import apptest.ServerApplication;

/**
 * Steps of the mine tab's tests, done as a user does them: start the app, tap what shows a text,
 * type into a field, follow the page that opened.
 */
public final class MineSteps {

    private MineSteps() {
    }

    /** The launcher page with the mine tab chosen. */
    public static MainActivity startOnMineTab() {
        // setup() runs the launcher page through onResume, so its tabs can be tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "我的");
        Screens.settle(300);
        return main;
    }

    /** Logs in through the app's own request (account/login), as a finished login page would. */
    public static UserInfo logIn(String phone, String password) {
        AtomicReference<UserInfo> result = new AtomicReference<>();
        AccountPresenter presenter = new AccountPresenter(new AccountView() {
            @Override
            public void onLoginError(int loginType, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onLoginSuccess2(UserInfo data) {
                result.set(data);
            }

            @Override
            public void showDefaultLoading() {
            }

            @Override
            public void dismissLoading() {
            }

            @Override
            public void onSmsSent() {
            }

            @Override
            public void onResetSuccess() {
            }
        });
        presenter.login(phone, password);
        // Fails the test after 10 s without an answer.
        waitFor(() -> result.get() != null);
        // The presenter only hands the user to the view; the session starts here, as the login
        // page would start it.
        UserManager.getInstance().onLoginSuccess(result.get());
        return result.get();
    }

    /** On the login page: the password form, the phone and password typed, the terms accepted, 登录 tapped. */
    public static void logInWithPassword(LoginActivity login, String phone, String password) {
        tap(login, "密码登录");
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        tap(login.findViewById(R.id.iv_xieyi_icon));
        tap(login, "登录");
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue("timed out", Screens.waitFor(condition, 10000));
    }

    /** The view showing this text (the first, in layout order). */
    public static TextView textView(Activity activity, String text) {
        // Searches the whole window, so matching text in a hidden or off-screen view can be found
        // too.
        TextView view = Screens.find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        return view;
    }

    /** Taps what shows this text in the dialog shown last. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = Screens.find(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text, view);
        tap(view);
    }

    /** Whether a shown view has this text. */
    public static boolean shows(Activity activity, String text) {
        return Screens.find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps what shows this text: the view itself or the nearest clickable parent, which must be enabled. */
    public static void tap(Activity activity, String text) {
        View view = textView(activity, text);
        // Climbs to the nearest clickable ancestor; if none is clickable, the click lands on the
        // root view.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Static, so the spacing also holds across tests in the same JVM.
     */
    private static long lastTap;

    /** A tap at least 600 ms (of the wall clock that ClickThrottle reads) after the last one. */
    public static void tap(View view) {
        // Waits until 650 ms after the last tap, 50 ms more than the throttle's 600. On the first
        // tap lastTap is 0, so the wait is 0.
        Screens.settle(Math.max(0, lastTap + 650 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        // Lets the work the click posted run before the next step.
        Screens.settle(50);
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        // Focus first, so text watchers see the text typed into the focused field, as a user's
        // typing would be.
        field.requestFocus();
        field.setText(text);
    }

    /** The activity the app started last, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // getNextStartedActivity() consumes the intent, so each started page can be taken only
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The text of the latest toast (ToastUtils shows its text in a custom view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(ViewIds.toastText);
        // Falls back to the plain toast text when there is no custom view; returns null when no
        // toast was shown.
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static final AtomicInteger phones = new AtomicInteger();

    /** A phone number no account has yet. */
    public static String newPhone() {
        // Numbers are 11 digits, from 13500000001 upward; after 9999 calls the count grows past
        // four digits and the number becomes longer.
        return String.format("1350000%04d", phones.incrementAndGet());
    }

    /** A phone number with an account on the server that has this password. */
    public static String registeredPhone(String password) {
        String phone = newPhone();
        ServerApplication.server().db().signUp(phone).password = password;
        return phone;
    }

    public static void clearToasts() {
        ShadowToast.reset();
    }

    /** Lets the app's clock run on (countdowns, delayed pages). */
    public static void timePasses(long millis) {
        // Only the main looper's clock moves; the wall clock that tap() spaces against does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SMS code the server replacement last sent to a phone. */
    public static String smsCode(String phone) {
        return ServerApplication.server().lastSmsCode(phone);
    }
}
