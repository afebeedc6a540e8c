/*
 * Base fragment that logs lifecycle callbacks and reports page start and end to Umeng in onResume
 * and onPause, keyed by simple class name. It reports to Hubble, starting only when getHubbleTag
 * is non-empty. It owns a loading dialog created lazily and reused across showLoading calls. The
 * host activity must implement FragmentListener: openChildPage and popBack forward to it.
 * viewDestroyed records whether the view is gone, so dismissLoadingDialog does nothing after the
 * view is destroyed.
 */
package com.dorraria.comm.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.dorraria.comm.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private LoadingDialog loadingDialog;
    private boolean viewDestroyed;

    public BaseFragment() {
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    private LoadingDialog createLoadingDialog() {
        // Uses getContext(), so it needs an attached fragment. showLoading checks the activity
        // first.
        LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.setCancelable(true);
        // Back cancels the dialog but an outside touch does not, and cancelling simply dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new CancelListener());
        return dialog;
    }

    private static class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

    protected String getHubbleTag() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, this + " onStart");

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, this + " onStop");
        HubbleStatisticsSDK.fragmentStop(this);
    }

    public void dismissLoadingDialog() {
        Activity activity = getActivity();
        // When the view is destroyed or the activity is gone, it returns early without clearing
        // the field.
        if (isViewDestroyed() || activity == null || activity.isFinishing()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = null;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info(TAG, this + " onViewCreated");
        // Set to true only in the destroy callbacks below and cleared again here when a view is
        // recreated.
        this.viewDestroyed = false;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    public boolean handleBackPressed() {
        Logger.debug(TAG, "onBackPressed() called");
        // Always reports the press as handled, so the host never applies default back handling to
        // this page.
        popBack();
        return true;
    }

    protected void openChildPage(BaseFragment fragment, boolean backable) {
        // The cast throws if the host does not implement FragmentListener. The null check only
        // covers a detached fragment.
        FragmentListener activity = (FragmentListener) getActivity();
        if (activity != null) {
            activity.onFragmentChanged(fragment, backable);
        }
    }

    public void popBack() {
        FragmentListener activity = (FragmentListener) getActivity();
        if (activity != null) {
            activity.onClose();
        }
    }

    public void showLoading(String messageRes) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        // While the dialog is showing, a second call is ignored, including its message.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showMessage(messageRes);
        }
    }

    public void dismissLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Unlike dismissLoadingDialog, this keeps the dialog for reuse and does not check
        // viewDestroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        Logger.info(TAG, this + " onAttach");
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, this + " onCreate");
        if (!TextUtils.isEmpty(getHubbleTag())) {
            HubbleStatisticsSDK.fragmentStart(this, getHubbleTag(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, this + " onDestroy");
        HubbleStatisticsSDK.fragmentEnd(this);
        // onDestroyView runs before this and already sets viewDestroyed, so this call normally
        // returns early. Example: the view exists, onDestroyView dismisses the dialog, then
        // onDestroy skips.
        dismissLoadingDialog();
        viewDestroyed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, this + " onDestroyView");
        dismissLoadingDialog();
        // Cleared again in onViewCreated when a new view is built.
        viewDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(TAG, this + " onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, this + " onPause");
        // Uses the same simple class name as onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        // Hides a visible dialog but keeps it, so showLoading can show it again after resume.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, this + " onResume");
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }


}
