/*
 * newInstance stores the update info in the arguments as JSON. onCreate parses it back and makes
 * the presenter, and onCreateView fills in the texts and wires both buttons to onClick. Confirm
 * starts presenter.updateBySelf, and the presenter then calls back onDownloadStart,
 * onDownloadProgress and onDownloadFinished or onDownloadError, which update the shared progress
 * bar, hint and confirm button. Those callbacks use views set in onCreateView, so they depend on
 * the view existing. onDestroy detaches the presenter.
 */
package com.dorraria.tiku.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.BaseDialogFragment;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.JsonUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;
import com.dorraria.tiku.bean.UpdateInfo;
import com.dorraria.tiku.mvp.update.AppUpdatePresenter;
import com.dorraria.tiku.mvp.update.AppUpdateView;

import java.util.Locale;

/**
 * Offers a new version found by the version check: downloads the package through
 * AppUpdatePresenter, which checks its md5, then hands it to the installer. A forced update can't
 * be put off.
 */
public class UpdateDownloadDialog extends BaseDialogFragment implements AppUpdateView, View.OnClickListener {

    private static final String ARG_UPDATE_INFO = "update_info";

    private UpdateInfo updateInfo;
    private AppUpdatePresenter presenter;
    private TextView hintText;
    private TextView confirmButton;
    private ProgressBar progressBar;

    /**
     * The update info travels in the arguments as JSON, so the dialog survives being re-created.
     */
    public static UpdateDownloadDialog newInstance(BaseActivity activity, UpdateInfo updateInfo) {
        UpdateDownloadDialog dialog = new UpdateDownloadDialog();
        Bundle args = new Bundle();
        args.putString(ARG_UPDATE_INFO, JsonUtils.toJsonString2(updateInfo));
        dialog.setArguments(args);
        // The flag is the inverse of isForcedUpdate, so a forced update passes false.
        dialog.setCancelable2(!updateInfo.isForcedUpdate());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the dialog has to be built
        // through newInstance.
        updateInfo = JsonUtils.jsonToBean(requireArguments().getString(ARG_UPDATE_INFO), UpdateInfo.class);
        presenter = new AppUpdatePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.dialog_update_download, container, false);
        TextView titleText = root.findViewById(R.id.tv_update_title);
        TextView contentText = root.findViewById(R.id.tv_update_content);
        hintText = root.findViewById(R.id.tv_update_hint);
        progressBar = root.findViewById(R.id.download_info_progress);
        confirmButton = root.findViewById(R.id.tv_update_confirm);
        View cancelButton = root.findViewById(R.id.tv_update_cancel);

        titleText.setText("发现新版本 v" + updateInfo.getLastVersion());
        if (updateInfo.getUpdateInfo() != null) {
            contentText.setText(TextUtils.join("\n", updateInfo.getUpdateInfo()));
        }
        // The size is divided by 1024 twice, so it is taken as bytes. For example, 15728640 gives
        // 15.0 and shows "安装包大小 15.0MB". Locale.CHINA keeps '.' as the decimal separator.
        hintText.setText(String.format(Locale.CHINA, "安装包大小 %.1fMB", updateInfo.getSize() / 1024f / 1024f));
        // A forced update shows no cancel button, so the dialog can't be dismissed from here.
        cancelButton.setVisibility(updateInfo.isForcedUpdate() ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that comes too soon, so one press can't start two downloads.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_update_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_update_confirm) {
            // Stays disabled until onDownloadFinished or onDownloadError enables it again, which
            // prevents overlapping downloads.
            confirmButton.setEnabled(false);
            presenter.updateBySelf(updateInfo);
        }
    }

    @Override
    public void onDownloadStart() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        hintText.setText("正在下载…");
    }

    @Override
    public void onDownloadProgress(int progress, long current) {
        progressBar.setProgress(progress);
        // "%%" prints a literal percent sign, so a progress of 42 shows "正在下载 42%".
        hintText.setText(String.format(Locale.CHINA, "正在下载 %d%%", progress));
    }

    @Override
    public void onDownloadFinished(String savePath) {
        progressBar.setProgress(100);
        hintText.setText("下载完成");
        confirmButton.setEnabled(true);
        confirmButton.setText("立即安装");
        // A forced update keeps the dialog open after the installer is started; any other update
        // closes it.
        presenter.installApk(getActivity(), savePath);
        if (!updateInfo.isForcedUpdate()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDownloadError(String msg) {
        ToastUtils.showToast(msg);
        hintText.setText(msg);
        // Enabling the button again lets the same confirm path call updateBySelf once more.
        confirmButton.setEnabled(true);
        confirmButton.setText("重新下载");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching stops presenter callbacks from reaching this fragment after it is
            // destroyed.
            presenter.detach();
        }
    }
}
