/*
 * Account cancellation page: it shows the masked phone of the current user, and its send label
 * asks an SmsCodePresenter to send a code to that stored number, starting a 60-second countdown on
 * the label. Typing exactly four characters enables the confirm view, which submits the code
 * through a CancelAccountPresenter. On success it unbinds the device from push, logs out and shows
 * a dialog whose button opens the main page. Errors with code -1 or 116 are only toasted; any
 * other error shows a dialog that also leads to the main page. Both presenters are created on
 * first use and detached, with the countdown, in onDestroy.
 */
package com.dorraria.tiku.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.CountDownHelper;
import com.dorraria.push.PushBinder;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.binding.EditTitleListBinding;
import com.dorraria.tiku.cancelaccount.CancelAccountPresenter;
import com.dorraria.tiku.cancelaccount.CancelAccountView;
import com.dorraria.tiku.sms.SmsCodePresenter;
import com.dorraria.tiku.sms.SmsCodeView;

/**
 * 注销账号验证码界面
 */
public class LogoffCodeFragment extends BaseFragment implements View.OnClickListener, SmsCodeView, CancelAccountView {
    /**
     * Log tag used by initViews.
     */
    private static final String TAG = LogoffCodeFragment.class.getSimpleName();

    /**
     * Set in onCreateView and read by every listener, the countdown and the submit path.
     */
    private EditTitleListBinding binding;
    /**
     * Sends the cancellation SMS; created on first use by getPresenter.
     */
    private SmsCodePresenter presenter;
    /**
     * Submits the typed code; created on the first confirm tap.
     */
    private CancelAccountPresenter bindPresenter;
    private CountDownHelper countDownTimer;
    /**
     * Aliases binding.firstText so that the countdown callbacks can update the resend label.
     */
    private TextView resendView;

    private SmsCodePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SmsCodePresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = EditTitleListBinding.inflate(inflater, container, false);
        initViews();
        initInputListeners();
        // Everything is wired inside onCreateView, before the view is returned, because all of it
        // needs only the binding.
        initProtocolView(binding.fourthText);
        return binding.getRoot();
    }

    /**
     * Description: 初始化输入框监听器
     */
    private void initInputListeners() {
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly four characters enable confirm; three or five disable it, and
                // spaces count because nothing is trimmed.
                if (s.length() == 4) {
                    binding.secondText.setEnabled(true);
                } else {
                    binding.secondText.setEnabled(false);
                }
            }
        });
    }

    /**
     * Description: 初始化协议View
     *
     * @param tv 协议TextView
     */
    private void initProtocolView(TextView tv) {
        final String allAgreement = getString(2131755175);
        final String userAgreement = getString(2131755243);
        SpannableString spannableString = new SpannableString(allAgreement);
        // Grey covers the whole text first; the span below recolours only the matched part.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        spannableString.setSpan(colorSpan, 0, allAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The matched part takes a colour from resources and loses the underline that
                // ClickableSpan would draw by default.
                ds.setColor(getResources().getColor(2131099694));
                ds.setUnderlineText(false);
            }
        };
        // If the second string is not inside the first, indexOf gives -1 and setSpan throws,
        // because there is no try here.
        int userStart = allAgreement.indexOf(userAgreement);
        int userEnd = userStart + userAgreement.length();
        spannableString.setSpan(clickableSpan, userStart, userEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Description: 初始化视图
     */
    private void initViews() {
        binding.titleBar.getBackView().setOnClickListener(this);
        Logger.log(TAG, "initView() called" + " " + UserManager.getInstance().getPhoneNo());
        // The full stored number goes to the log line above, and only the masked form is shown to
        // the user.
        binding.thirdText.setText(StringUtils.maskPhoneNumber(UserManager.getInstance().getPhoneNo()));
        resendView = binding.firstText;
        resendView.setOnClickListener(this);
        binding.secondText.setOnClickListener(this);
    }

    /**
     * Description: 发送注销验证码
     */
    private void submitLogoff() {
        // The code goes to the stored account number, not to anything typed, and 4 is passed as
        // the second argument.
        getPresenter().sendSmsCode(UserManager.getInstance().getPhoneNo(), 4);
    }

    private void requestBindCode() {
        if (bindPresenter == null) {
            bindPresenter = new CancelAccountPresenter(this);
        }
        // The typed text is sent as is; the enable rule above is what keeps it at four characters.
        bindPresenter.cancelAccount(binding.input.getText().toString());
    }

    @Override
    public void onSmsSent() {
        ToastUtils.showToast("验证码已发送\n15分钟内有效");
        // Same timing as on the login page: 60 seconds in 1-second ticks.
        startCountDown(60000, 1000);
    }

    /**
     * Description: 取消倒计时
     */
    protected void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Description: 开始倒计时
     *
     * @param mTotalTime            总时间
     * @param mCountDownInterval    计时间隔
     */
    protected void startCountDown(long mTotalTime, long mCountDownInterval) {
        // The old timer is cancelled before a new one replaces the reference.
        cancelCountDown();
        countDownTimer = new CountDownHelper(mTotalTime, mCountDownInterval, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Each tick disables resend and shows whole seconds left, for example 30999 ms
                // shows 30.
                if (binding.firstText != null) {
                    resendView.setEnabled(false);
                    resendView.setText(getString(2131755089, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish2() {
                // When the countdown ends, resend is enabled again with its resend text.
                if (resendView != null) {
                    resendView.setEnabled(true);
                    resendView.setText("重新发送");
                }
            }
        });
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (bindPresenter != null) {
            bindPresenter.detach();
        }
        // Both presenters are detached and the countdown stopped so nothing updates the view after
        // onDestroy.
        cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sent_sms: {
                // 发送验证码
                submitLogoff();
            }
            break;
            case R.id.second_text: {
                requestBindCode();
            }
            break;
            case R.id.tv_back: {
                popBack();
            }
            break;
        }
    }

    @Override
    public void showCancelCheckPassed() {

    }

    @Override
    public void showCancelSuccess() {
        // The uid and the stored push id are read before logout() is called.
        new PushBinder(null).unbindDevice(UserManager.getInstance().getUid(), PreferenceUtils.getString2("user", "utpid", null));
        UserManager.getInstance().logout();
        // The dialog's positive button is the only route to the main page in this success path.
        MessageDialog messageDialog = new MessageDialog(getActivity(), "账号注销成功", null, 2131558430, true);
        messageDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMain();
            }
        });
        messageDialog.show();
    }

    /**
     * Description: 打开主界面
     */
    private void openMain() {
        MainActivity.start(getActivity());
    }

    @Override
    public void showCancelError(String errMsg, int errorCode) {
        // Example: errorCode 116 only shows a toast and the user stays on the page; errorCode 200
        // shows a dialog whose button opens the main page.
        if (errorCode == -1 || errorCode == 116) {
            ToastUtils.showToast(errMsg);
        } else {
            MessageDialog messageDialog = new MessageDialog(getActivity(), errMsg, null, 2131558428, true);
            messageDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openMain();
                }
            });
            messageDialog.show();
        }
    }

    @Override
    public void showCheckError(String errMsg) {

    }
}
