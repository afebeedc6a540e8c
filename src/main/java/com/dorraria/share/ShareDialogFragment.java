/*
 * Bottom sheet that lets the user pick a share target or save. onCreateView inflates the layout
 * and wires the four channel buttons plus save and cancel. It then hides each channel whose bit is
 * off in the app config, and hides save unless it was requested. A channel tap marks the content
 * as web, asks for storage permission, and once granted checks that the target app is installed.
 * It then passes the shared ShareInfo to ShareManager. The optional ShareListener hears show,
 * click, save and dismiss events and is released on dismiss.
 */
package com.dorraria.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.base.BaseDialogFragment;
import com.dorraria.comm.base.CommConfig;
import com.dorraria.comm.permission.PermissionHelper;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;

import java.util.List;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = ShareDialogFragment.class.getSimpleName();
    private View rootView;

    private LinearLayout qqLayout;
    private LinearLayout qZoneLayout;
    private LinearLayout weChatLayout;
    private LinearLayout weChatCircleLayout;
    private View saveView;
    private TextView cancelView;
    private View containerView;
    /**
     * Same object the caller passed to newInstance. The dialog writes the content type and the
     * chosen channel into it, and ShareManager reads both.
     */
    private ShareInfo shareInfo;
    /**
     * Read only in updateChannelVisibility during onCreateView, so setShowSave has to be called
     * before the view is created.
     */
    private boolean showSave;
    private ShareManager.ShareListener shareListener;
    private boolean skipPermissionCheck;

    /**
     * Each channel owns the bit equal to its channel code: 1 QQ, 2 QZone, 4 WeChat, 8 WeChat
     * circle. With flags 5 (binary 0101), 5&2 and 5&8 are zero. QZone and circle are hidden, while
     * QQ and WeChat stay visible.
     */
    private void updateChannelVisibility() {
        int channelFlags = CommConfig.Companion.getConfig().getChannelFlags();
        if ((channelFlags & 1) == 0)
            qqLayout.setVisibility(View.GONE);
        if ((channelFlags & 2) == 0)
            qZoneLayout.setVisibility(View.GONE);
        if ((channelFlags & 4) == 0)
            weChatLayout.setVisibility(View.GONE);
        if ((channelFlags & 8) == 0)
            weChatCircleLayout.setVisibility(View.GONE);
        saveView.setVisibility(showSave ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        containerView = rootView.findViewById(R.id.ll_dialog);
        // The background comes from the fixed id in ShareDrawableIds, not from the R class.
        containerView.setBackgroundResource(ShareDrawableIds.backgroundDrawable);
        saveView = rootView.findViewById(R.id.ll_dialog_sava);
        weChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_wechart);
        weChatCircleLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_wxcircle);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_qq);
        qZoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_qzone);
        // Cancel is the only view cast to TextView; the save row is kept as a plain View.
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        weChatLayout.setOnClickListener(this);
        weChatCircleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qZoneLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    /**
     * Keeps the given info by reference. With a null info, a share that passes the install check
     * still ends in the failure toast.
     */
    public static ShareDialogFragment newInstance(ShareInfo info) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.shareInfo = info;
        return dialogFragment;
    }

    /**
     * If the app is not installed, this returns before dismissAllowingStateLoss(), leaving the
     * dialog open after the toast.
     */
    private void performShare(int channel, ShareManager.ShareListener listener) {
        if (!ShareManager.isAppInstalled(getActivity(), channel)) {
            return;
        }
        // Stays false when the activity is gone, the info is null, or the content type is neither
        // 1 (web page) nor 2 (mini program). Any of these leads to the failure toast below.
        boolean doShare = false;
        if (getActivity() != null && shareInfo != null) {
            // ShareManager picks the platform from getCurChannel, so the channel is stored before
            // either share call.
            shareInfo.setCurChannel(channel);
            Logger.debug(TAG, "performShare() called with: channel = [" + channel + "], type = [" + shareInfo.getContentType() + "]");
            if (shareInfo.getContentType() == 1) {
                doShare = true;
                ShareManager.getInstance().shareWeb(getActivity(), shareInfo, listener);

            } else if (shareInfo.getContentType() == 2) {
                doShare = true;
                ShareManager.getInstance().shareMiniProgram(getActivity(), shareInfo, listener);
            }
        }
        if (!doShare)//此处检查是否支持分享类型的
            ToastUtils.showToastById(ShareStringIds.shareFailedMessage);
        // Reached on both the shared path and the unsupported path, so the sheet closes in either
        // case.
        dismissAllowingStateLoss();
    }

    private void startShare(int channel, ShareManager.ShareListener listener) {
        Logger.debug(TAG, "startShare() called with: channel = [" + channel + "]");
        // Storage permission is requested before every share. Only onGranted continues to
        // performShare. A denial shows a toast, and "never ask again" opens the app settings
        // screen.
        PermissionHelper.requestPermissions(getActivity(),
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onShowRationale(List<String> permissions) {
                        String joinPermissionNames = PermissionHelper.getPermissionNames(permissions);
                        // The rationale names the requested permissions, then appends the share
                        // wording.
                        PermissionHelper.showRationaleDialog(getActivity(), joinPermissionNames + "分享哦~", this, permissions);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        super.onDenied(permissions);
                        ToastUtils.showToast("没有存储权限，无法分享哦~");
                    }

                    @Override
                    public void onGranted(List<String> permissions) {
                        super.onGranted(permissions);
                        performShare(channel, listener);
                    }

                    @Override
                    public void onNeverAskAgain(List<String> permissions) {
                        super.onNeverAskAgain(permissions);
                        PermissionHelper.openAppSettings(getActivity(), 528);
                    }
                }, PermissionHelper.STORAGE_PERMISSIONS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Notifies the listener only if one was set before the activity was created.
        if (shareListener != null) {
            shareListener.onShareShow();
        }
    }

    public void setShowSave(boolean showSave) {
        this.showSave = showSave;
    }

    public void setShareListener(ShareManager.ShareListener listener) {
        this.shareListener = listener;
    }

    public void setSkipPermissionCheck(boolean skip) {
        this.skipPermissionCheck = skip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without a parent view; the dialog attaches the returned root itself.
        rootView = inflater.inflate(ShareLayoutIds.dialogLayout, null, false);
        initViews();
        // Has to run after initViews, which assigns the layout fields this call hides.
        updateChannelVisibility();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_dialog_qq) {
            // Every channel button sets content type 1, so taps here always take the shareWeb path
            // in performShare. The number passed to startShare is the same channel bit used in
            // updateChannelVisibility.
            if (shareInfo != null) shareInfo.setContentType(1);
            if (!skipPermissionCheck)
                startShare(1, shareListener);
            // onShareClick fires right after the permission request starts, before the share
            // outcome is known.
            if (null != shareListener) shareListener.onShareClick(1);
        } else if (id == R.id.ll_dialog_qzone) {
            if (shareInfo != null) shareInfo.setContentType(1);
            if (!skipPermissionCheck)
                startShare(2, shareListener);
            if (null != shareListener) shareListener.onShareClick(2);
        } else if (id == R.id.ll_dialog_wechart) {
            if (shareInfo != null) shareInfo.setContentType(1);
            if (!skipPermissionCheck)
                startShare(4, shareListener);
            if (null != shareListener) shareListener.onShareClick(4);
        } else if (id == R.id.ll_dialog_wxcircle) {
            if (shareInfo != null) shareInfo.setContentType(1);
            if (!skipPermissionCheck)
                startShare(8, shareListener);
            if (null != shareListener) shareListener.onShareClick(8);
        } else if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.ll_dialog_sava) {
            // Save only notifies the listener and leaves the sheet open.
            if (null != shareListener) {
                shareListener.onSaveClick();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != shareListener) {
            shareListener.onShareDismiss();
            // Clearing the field after onShareDismiss means the listener hears dismissal once and
            // the fragment stops holding it.
            shareListener = null;
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
