/*
 * Shows an about screen: a footer with the app name and version, and bars that open another in-app
 * page or web pages through WebLauncher. The ThreeBarTitleBinding is inflated in onCreateView, but
 * listeners and the footer text are set only later in onActivityCreated. As a VersionCheckView it
 * also receives update results. showUpdateInfo either adds an UpdateDownloadDialog to the
 * activity's fragment manager or shows a toast, and the loading hooks map to the base fragment's
 * loading methods.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.config.WebLauncher;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.activity.AppFragmentActivity;
import com.dorraria.tiku.bean.UpdateInfo;
import com.dorraria.tiku.binding.ThreeBarTitleBinding;
import com.dorraria.tiku.dialog.UpdateDownloadDialog;
import com.dorraria.tiku.mvp.update.VersionCheckView;

public class AboutFragment extends BaseFragment implements VersionCheckView, View.OnClickListener {

    private ThreeBarTitleBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ThreeBarTitleBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();
        showVersionInfo();
    }

    private void bindClickListeners() {
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.thirdBar.setOnClickListener(this);
        binding.secondBar.setOnClickListener(this);
        // Of the bars, only firstBar is forced visible. The others keep whatever visibility the
        // inflated layout gave them.
        binding.firstBar.setVisibility(View.VISIBLE);

        binding.firstBar.setOnClickListener(this);
    }

    private void showVersionInfo() {
        // The footer reads as the app name string, one space, then the version name taken from the
        // application context.
        String text = StringUtils.getResString(com.dorraria.tiku.R.string.app_name) + " " + AppUtils.getVersionName(ContextUtils.getAppContext());
        binding.footerText.setText(text);
    }

    private void openWebPage(String url) {
        WebLauncher.openWebPage(getActivity(), url);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside ClickThrottle's window are dropped before dispatch, so one quick
        // double tap cannot open a page twice.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        // Dispatch compares raw view id values. An id matching none of the cases falls through
        // with no action, since there is no default branch.
        switch (v.getId()) {
            case 2131297068:
                popBack();
                break;
            case 2131296376:
                // Passes the integer 1 to AppFragmentActivity.start, which decides what to show
                // for it.
                AppFragmentActivity.start(getActivity(), 1);
                break;
            case 2131296384:
                openWebPage("https://m.app-site.example/static-h5/user-agreement.html");
                break;
            case 2131296380:
                openWebPage("https://m.app-site.example/static-h5/privacy.html");
                break;
        }

    }

    private void showUpdateDialog(UpdateInfo updateInfo) {
        // getActivity() is null once the fragment is detached. In that case no dialog is created.
        if (getActivity() != null) {
            // The cast requires the host activity to be a BaseActivity.
            UpdateDownloadDialog updateDownloadDialog = UpdateDownloadDialog.newInstance((BaseActivity) getActivity(), updateInfo);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(updateDownloadDialog, "update");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where commit would throw. A transaction made then may be lost if the
            // activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showUpdateInfo(UpdateInfo updateInfo) {
        // A null result and a result without a new version are handled alike: both only show the
        // up-to-date toast.
        if (updateInfo != null && updateInfo.isHasNew()) {
            showUpdateDialog(updateInfo);
        } else {
            ToastUtils.showToast("已是最新版本");
        }
    }

}
