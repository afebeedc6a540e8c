/*
 * User centre tab that shows a profile summary and entries to other pages. onCreate subscribes to
 * EventBus, creates VersionCheckPresenter and, when the user is logged in, loads the profile
 * through ProfileEditPresenter. onResume and UserInfoChangedEvent redraw the header from
 * UserManager's user info, and onResume also updates the update badge. A tap on the update entry
 * asks the presenter for the latest version, and showUpdateInfo then shows either a download
 * dialog or a toast. onDestroy unregisters from EventBus and detaches both presenters.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.config.GradeEnum;
import com.dorraria.comm.event.UserInfoChangedEvent;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.router.LoginRedirectCallback;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.AppFragmentActivity;
import com.dorraria.tiku.bean.UpdateInfo;
import com.dorraria.tiku.binding.ShadowCardBinding;
import com.dorraria.tiku.dialog.UpdateDownloadDialog;
import com.dorraria.tiku.mvp.profile.ProfileEditPresenter;
import com.dorraria.tiku.mvp.profile.ProfileEditView;
import com.dorraria.tiku.mvp.update.VersionCheckPresenter;
import com.dorraria.tiku.mvp.update.VersionCheckView;
import com.dorraria.tiku.presenter.main.MainView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户中心界面
 */
public class UserFragment extends BaseFragment implements View.OnClickListener,
        ProfileEditView, MainView, VersionCheckView {


    private ShadowCardBinding binding;

    private ProfileEditPresenter userPresenter;
    private VersionCheckPresenter updatePresenter;

    /**
     * 点击过检查更新
     */
    private boolean updateChecked;

    private void initListeners() {
        binding.thirdProperty.setOnClickListener(this);
        binding.firstProperty.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.fifthProperty.setOnClickListener(this);
        binding.fourthProperty.setOnClickListener(this);
        binding.sixthProperty.setOnClickListener(this);
        // These three entries pass a navigation callback to UserManager.login instead of
        // navigating directly; the first two lead to the same favorite route, the third to the
        // error book.
        binding.secondProperty.setOnClickListener(v -> UserManager.getInstance().login(
                () -> ARouter.getInstance().build("/app/favorite").navigation()));
        binding.headerShadow.setOnClickListener(v -> UserManager.getInstance().login(
                () -> ARouter.getInstance().build("/app/favorite").navigation()));
        binding.footerShadow.setOnClickListener(v -> UserManager.getInstance().login(
                () -> ARouter.getInstance().build("/app/error_book").navigation()));
    }

    private void loadUserProfile() {
        if (userPresenter == null) {
            userPresenter = new ProfileEditPresenter(this);
        }
        userPresenter.loadProfile();
    }

    private String buildSchoolGrade(UserInfo userInfo) {
        // The separator is added only when both the school and the grade name are non-empty.
        // Example: school A and grade name B give "A  |  B". refreshUserInfo calls this only after
        // isProfileIncomplete has ruled out an empty school or grade 0.
        boolean hasSchool = !TextUtils.isEmpty(userInfo.getSchool()) && !TextUtils.isEmpty(GradeEnum.getNameById(userInfo.getGrade()));
        String schoolGrade = String.format("%s%s%s", userInfo.getSchool(), hasSchool ? "  |  " : "", GradeEnum.getNameById(userInfo.getGrade()));
        return schoolGrade;
    }

    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo2();
        // No user info is treated as logged out: the default avatar and login prompts replace the
        // profile.
        if (userInfo == null) {
            binding.avatar.setImageResource(2131558419);
            binding.subtitleText.setText("同学，快来登录吧");
            binding.titleText.setText("登录后可统计学习成果");
        } else {
            // An empty nickname falls back to a generic greeting.
            String nickName = TextUtils.isEmpty(userInfo.getNickName()) ? "同学" : userInfo.getNickName();
            binding.subtitleText.setText(nickName + "，你好");
            if (isProfileIncomplete(userInfo)) {
                binding.titleText.setText("完善个人信息");
            } else {
                binding.titleText.setText(buildSchoolGrade(userInfo));
            }
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoader.displayImage(getContext(), userInfo.getAvatar(), binding.avatar);
            } else {
                binding.avatar.setImageResource(2131558418);
            }
        }
    }

    private void refreshUpdateBadge() {
        boolean updateBadge = PreferenceUtils.getBoolean2("setting", "versnew", false);
        // The badge shows only when the stored versnew flag in the setting preferences is true and
        // the update entry has not been tapped during this fragment's lifetime.
        binding.sixthProperty.setBadgeVisible(updateBadge && !updateChecked);
    }

    private boolean isProfileIncomplete(UserInfo info) {
        // Incomplete means no school or a grade id of 0; the header then asks the user to complete
        // the profile instead of showing school and grade.
        return TextUtils.isEmpty(info.getSchool()) || info.getGrade() == 0;
    }

    private void showUpdateDialog(UpdateInfo updateInfo) {
        // Without an attached activity no dialog is shown. commitAllowingStateLoss lets the
        // transaction go through even if the activity has already saved its state.
        if (getActivity() != null) {
            final UpdateDownloadDialog updateDownloadDialog = UpdateDownloadDialog.newInstance((BaseActivity) getActivity(), updateInfo);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(updateDownloadDialog, "update");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; events that arrive after the view is gone are
        // ignored by the isViewDestroyed check.
        EventBus.getDefault().register(this);
        // Always created here, which is why onDestroy detaches it without a null check.
        updatePresenter = new VersionCheckPresenter(this);
        // When logged out no profile is loaded; onResume still shows the logged-out placeholders.
        if (UserManager.getInstance().isLoggedIn()) {
            loadUserProfile();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ShadowCardBinding.inflate(inflater, container, false);
        initListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (userPresenter != null) {
            userPresenter.detach();
        }
        updatePresenter.detach();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        // The login state is sent as 1 or 0 with the profile click event.
        int loginState = UserManager.getInstance().isLoggedIn() ? 1 : 0;
        int id = v.getId();
        if (id == R.id.body) {
            Analytics.addClickEventWithParam("6602493025478656", "login_state", String.valueOf(loginState));
            // The profile and settings routes are opened with LoginRedirectCallback as the
            // navigation callback.
            ARouter.getInstance().build("/app/user_profile").navigation(getActivity(), new LoginRedirectCallback());
        } else if (id == R.id.divider3) {
            Analytics.addClickEvent("6602496419260416");
            // divider3 and divider5 both open AppFragmentActivity, passing 3 and 2 respectively as
            // the second argument.
            AppFragmentActivity.start(getActivity(), 3);
        } else if (id == R.id.divider5) {
            Analytics.addClickEvent("6602493559662592");
            AppFragmentActivity.start(getActivity(), 2);
        } else if (id == R.id.divider4) {
            Analytics.addClickEvent("6602497242523648");
            ARouter.getInstance().build("/app/setting").navigation(getActivity(), new LoginRedirectCallback());
        } else if (id == R.id.divider6) {
            // Marking the check and refreshing right after the request hides the badge at once,
            // without waiting for the result.
            updatePresenter.checkAppVersion();
            updateChecked = true;
            refreshUpdateBadge();
        } else if (id == R.id.divider2) {
            AppUtils.openAppSettings(getContext(), getContext().getPackageName());
        }
    }


    @Subscribe
    public void onUserInfoChangedEvent(UserInfoChangedEvent event) {
        // refreshUserInfo writes into the binding's views, so it runs only while the view exists.
        if (isViewDestroyed()) {
            return;
        }
        refreshUserInfo();
    }


    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showEditSuccess() {
    }

    @Override
    public void showEditFailure() {

    }

    @Override
    protected String getHubbleTag() {
        return "6602463459174400";
    }

    @Override
    public void showUpdateInfo(UpdateInfo updateInfo) {
        // A null result is handled the same way as no new version.
        if (updateInfo != null && updateInfo.isHasNew()) {
            showUpdateDialog(updateInfo);
        } else {
            ToastUtils.showToast("已是最新版本");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed each time onResume runs, so changes made on other pages appear on return.
        refreshUserInfo();
        refreshUpdateBadge();
    }

}
