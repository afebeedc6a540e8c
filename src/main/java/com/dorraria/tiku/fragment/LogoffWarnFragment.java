/*
 * Warning step of account cancellation. The primary button starts disabled and is enabled only
 * while the icon toggle is selected. A tap on it checks connectivity and asks
 * CancelAccountPresenter whether the account can be cancelled. The presenter answers through the
 * CancelAccountView callbacks: a failed check shows a dialog that closes this page, and a passed
 * check opens LogoffConfirmFragment. The presenter is detached in onDestroy.
 */
package com.dorraria.tiku.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.config.WebLauncher;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.NetworkUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;
import com.dorraria.tiku.binding.ImageTitleBarBinding;
import com.dorraria.tiku.cancelaccount.CancelAccountPresenter;
import com.dorraria.tiku.cancelaccount.CancelAccountView;

/**
 * 注销警告页
 */
public class LogoffWarnFragment extends BaseFragment implements
        View.OnClickListener, CancelAccountView {


    private ImageTitleBarBinding binding;
    private CancelAccountPresenter logoffPresenter;

    /**
     * Resets the toggle to unselected and the primary button to disabled each time the view is
     * created, so a recreated view never starts with cancellation already allowed.
     */
    private void initListeners() {
        binding.icon.setSelected(false);
        binding.primaryText.setEnabled(false);
        binding.icon.setOnClickListener(this);
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.secondaryText.setOnClickListener(this);
        binding.primaryText.setOnClickListener(this);
    }


    private void requestLogoff() {
        // Without a network the request stops at a toast and no presenter is created.
        if (!NetworkUtils.isNetworkAvailable(ContextUtils.getAppContext())) {
            ToastUtils.showToastById(2131755093);
            return;
        }
        // Created lazily on the first request and reused for later taps; it is detached in onDestroy only
        // if it exists.
        if (logoffPresenter == null) {
            logoffPresenter = new CancelAccountPresenter(this);
        }
        logoffPresenter.checkCancelUser();
    }

    @Override
    public void showCheckError(String errorMsg) {
        // 检查失败
        MessageDialog dialog = new MessageDialog(getActivity(),errorMsg, null,2131558428,true);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popBack();
            }
        });
        dialog.show();

    }

    @Override
    public void showCancelCheckPassed() {
        // 可以注销，直接去二次确认页
        openChildPage(new LogoffConfirmFragment(),false);
    }

    @Override
    public void showCancelSuccess() {

    }

    @Override
    public void showCancelError(String errorMsg, int errorCode) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ImageTitleBarBinding.inflate(inflater, container, false);
        initListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logoffPresenter != null) {
            logoffPresenter.detach();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                // Flips the toggle and copies its new state onto the primary button: selected
                // enables it, and deselected disables it again.
                binding.icon.setSelected(!binding.icon.isSelected());
                binding.primaryText.setEnabled(binding.icon.isSelected());
                break;
            case R.id.tv_back:
                popBack();
                break;
            case R.id.tv_agree:
                // Only the agreement link and the primary button are throttled; the toggle and
                // back respond to every tap.
                if (ClickThrottle.isDoubleClick()) {
                    return;
                }
                // 打开注销协议页面
                WebLauncher.openWebPage(getActivity(), "https://m.question-bank.example/static-h5/cancel-agreement.html");
                break;
            case R.id.btn_primary:
                if (ClickThrottle.isDoubleClick()) {
                    return;
                }
                requestLogoff();
                break;
            default:
                break;
        }
    }

}
