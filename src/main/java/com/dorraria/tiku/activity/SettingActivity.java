/*
 * Shows the settings screen at route /app/setting, whose route extras carry
 * LoginInterceptor.NEED_LOGIN. onCreate inflates ActivitySettingBinding and routes the back view,
 * the function bar and the logout button to the single onClick handler. Tapping logout opens a
 * confirmation dialog. Confirming calls LogoutPresenter.logout, and the LogoutView callback
 * showLogoutSuccess then unbinds push for the stored utpid, clears the UserManager session and
 * closes the screen.
 */
package com.dorraria.tiku.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.router.LoginInterceptor;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.push.PushBinder;
import com.dorraria.tiku.R;
import com.dorraria.tiku.binding.ActivitySettingBinding;
import com.dorraria.tiku.mvp.logout.LogoutPresenter;
import com.dorraria.tiku.mvp.logout.LogoutView;

@Route(path = "/app/setting", extras = LoginInterceptor.NEED_LOGIN)
public class SettingActivity extends BaseActivity implements View.OnClickListener, LogoutView {
    private ActivitySettingBinding binding;
    /**
     * Created lazily by showLogin, so it stays null unless the user confirmed a logout, which is
     * why onDestroy checks it before detaching.
     */
    private LogoutPresenter loginPresenter;

    private void setListeners() {
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.logoutButton.setOnClickListener(this);
        binding.functionBar.setOnClickListener(this);
    }

    /**
     * One presenter is reused across repeated confirmations instead of building a new one each
     * time.
     */
    private void showLogin() {
        if (null == loginPresenter) {
            loginPresenter = new LogoutPresenter(this);
        }
        loginPresenter.logout();
    }

    private void showLogoutDialog() {
        MessageDialog dialog = new MessageDialog(this, "确定退出当前账号？", "登录才能享受更多服务喔~", false);
        dialog.show();
        dialog.setPositiveText("退出");
        dialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLogin();
            }
        });
    }

    @Override
    public void showLogoutSuccess() {
        // Reads the utpid saved under the "user" preference group; a null or empty value skips the
        // push unbind entirely.
        String utpId = PreferenceUtils.getString2("user", "utpid", null);
        if (!TextUtils.isEmpty(utpId)){
            // Called before UserManager.logout, so the uid is read before the session is cleared.
            new PushBinder(null).unbindDevice(UserManager.getInstance().getUid(),utpId);
        }
        UserManager.getInstance().logout();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as a double click are dropped, so a quick second tap
        // cannot open two dialogs or start the next screen twice.
        if (ClickThrottle.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.functionBar:
                AppFragmentActivity.start(this, 4);
                break;
            case R.id.logoutButton:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loginPresenter) loginPresenter.detach();
    }
}
