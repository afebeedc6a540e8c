package com.dorraria.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;
import com.dorraria.tiku.account.AccountPresenter;
import com.dorraria.tiku.account.AccountView;
import com.dorraria.tiku.fragment.LoginVerifyCodeFragment;
import com.dorraria.tiku.login.LoginHelper;

import org.json.JSONObject;

/**
 * The login page that every "log in first" path opens (route /app/login). It shows the SMS code
 * login, which also signs up a new phone, and links on to the password login and the password
 * reset; where the carrier's one-key login is available its page opens on top. A login stores the
 * user, runs what asked for it and closes this page.
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseActivity implements AccountView {

    private static final String TAG = "LoginActivity";

    private AccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_fragment_container);
        // Pages and the one-key login open only on a fresh start; a recreated activity keeps its
        // restored pages.
        if (savedInstanceState == null) {
            openPage2(new LoginVerifyCodeFragment(), ViewIds.fragmentContainer, false);
            openOneKeyLogin();
        }
    }

    /**
     * The one-key page hands back a token for the phone's own number; the server turns it into a
     * session. When the page can't open (no number) or is left, the SMS login stays.
     */
    private void openOneKeyLogin() {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginHelper.createLoginPage(this));
        OneKeyLoginManager.getInstance().openLoginAuth(false,
                (code, result) -> Logger.log(TAG, "openLoginAuth() code = [" + code + "], result = [" + result + "]"),
                (code, result) -> {
                    // Only code 1000 carries a token; any other result is logged and the SMS login
                    // stays.
                    if (code != 1000) {
                        Logger.log(TAG, "oneKeyLogin() code = [" + code + "], result = [" + result + "]");
                        return;
                    }
                    String token = null;
                    try {
                        // optString gives an empty string for a missing key, and a parse failure
                        // leaves null; both count as no token below.
                        token = new JSONObject(result).optString("token");
                    } catch (Exception e) {
                        Logger.error(TAG, "oneKeyLogin() result = [" + result + "], e = [" + e + "]");
                    }
                    if (TextUtils.isEmpty(token)) {
                        // Without a token the one-key page closes, and the SMS login underneath
                        // stays.
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        return;
                    }
                    // Created lazily, only on the one-key path; onDestroy detaches it only if it
                    // was made.
                    if (presenter == null) {
                        presenter = new AccountPresenter(this);
                    }
                    presenter.shanyanLogin(token);
                });
    }

    /**
     * Stores the user, runs the login callback of whoever asked for the login, then closes.
     */
    public void handleLoginResult(UserInfo userInfo) {
        // The user is stored before finish(), so whatever runs after the login already sees it.
        UserManager.getInstance().onLoginSuccess(userInfo);
        finish();
    }

    /**
     * Leaves without logging in; a login page that the app was started on goes on to the main page.
     */
    public void finishOrGoMain() {
        // As task root, nothing is left below this page, so the main page is started so that
        // leaving doesn't close the app.
        if (isTaskRoot()) {
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (pageHandledBack()) {
            return;
        }
        finishOrGoMain();
    }

    @Override
    public void onLoginSuccess2(UserInfo data) {
        // The one-key page is closed first, so it doesn't stay on top after this page finishes.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        handleLoginResult(data);
    }

    /**
     * A failed one-key login (type 1) closes its page and leaves the SMS login.
     */
    @Override
    public void onLoginError(int loginType, String message) {
        // Any failure closes the one-key page; loginType isn't checked.
        ToastUtils.showToast(message);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    @Override
    public void onSmsSent() {
    }

    @Override
    public void onResetSuccess() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
