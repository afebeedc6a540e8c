/*
 * SMS-code login page: typing an 11-character phone number enables the send-code label. Tapping it
 * checks the number and asks the presenter to send an SMS, and onSmsSent then starts a 60-second
 * countdown that locks the phone field and the resend label until it ends. Login needs an
 * 11-character phone, a 4-character code and the agreement icon selected, and passes the checks in
 * submitLogin before smsLogin is called. One lazily created AccountPresenter serves both requests
 * and reports back through AccountView; success goes to the hosting LoginActivity. Click listeners
 * are wired in onCreateView and the input listeners in onViewCreated, and onDestroy detaches the
 * presenter and cancels the timer.
 */
package com.dorraria.tiku.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.config.WebLauncher;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.KeyboardUtils;
import com.dorraria.comm.util.LinkClickableSpan;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.CountDownHelper;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.binding.ConstraintFormBinding;
import com.dorraria.tiku.account.AccountPresenter;
import com.dorraria.tiku.account.AccountView;

public class LoginVerifyCodeFragment extends BaseFragment implements AccountView, View.OnClickListener {

    /**
     * Set in onCreateView and read by all listeners and by the countdown callbacks.
     */
    private ConstraintFormBinding binding;
    private AccountPresenter loginPresenter;
    /**
     * Points at binding.sendCodeText; the countdown writes the remaining seconds and the resend
     * text through it.
     */
    private TextView resendView;
    /**
     * Holds only the latest countdown so that it can be cancelled.
     */
    private CountDownHelper countDownTimer;

    /**
     * Description: 获取Presenter
     */
    private AccountPresenter getPresenter() {
        // Created lazily and shared by sending the code and logging in; onDestroy detaches it only if it
        // exists.
        if (loginPresenter == null) {
            loginPresenter = new AccountPresenter(this);
        }
        return loginPresenter;
    }

    @Override
    public void onSmsSent() {
        ToastUtils.showToast("验证码已发送\n15分钟内有效");
        // 60000 ms in total with a 1000 ms interval, so the resend label counts down in whole
        // seconds for one minute.
        startCountDown(60000, 1000);
    }

    @Override
    public void onLoginSuccess2(UserInfo userInfo) {
        // Only a LoginActivity host receives the user info; any other host ignores the success.
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).handleLoginResult(userInfo);
        }
    }

    @Override
    public void onResetSuccess() {
        // 验证码登录页不需要处理
    }

    @Override
    public void onLoginError(int errCode, String errMsg) {
        // errCode is ignored; the message is toasted unchanged.
        ToastUtils.showToast(errMsg);
    }

    /**
     * Description: 打开密码登录页
     */
    private void openLoginPwd() {
        // Each call builds a new password login page and passes it to openChildPage.
        LoginPwdFragment fragment = new LoginPwdFragment();
        openChildPage(fragment, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ConstraintFormBinding.inflate(inflater, container, false);
        initClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView returns, so binding is set when the protocol text
        // and the watchers are attached.
        initProtocolView2(binding.protocolText);
        initInputListeners();
    }

    /**
     * Description: 初始化控件的onclick事件
     */
    private void initClickListeners() {
        // The alias is set before any countdown can start, because a countdown only starts after
        // an SMS is sent.
        resendView = binding.sendCodeText;
        binding.loginButton.setOnClickListener(this);
        binding.pwdLoginText.setOnClickListener(this);
        binding.skipText.setOnClickListener(this);
        binding.clearPhone.setOnClickListener(this);
        binding.sendCodeText.setOnClickListener(this);
        binding.agreementCheck.setOnClickListener(this);
        // Starts disabled and is enabled only by updateSubmitButton.
        binding.loginButton.setEnabled(false);
    }

    /**
     * Description: 提交登录信息
     */
    private void submitLogin() {
        String phoneNumber = binding.phoneInput.getText().toString();
        String verifyCode = binding.codeInput.getText().toString();
        // Checks run in order and stop at the first failure: an empty phone, then an invalid
        // phone, then an empty code, then a code length other than 4; for example, the code
        // "12345" shows "请输入4位验证码".
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("请输入手机号");
        } else if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast("手机号输入有误");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast("请输入验证码");
        } else if (verifyCode.length() != 4) {
            ToastUtils.showToast("请输入4位验证码");
        } else {
            // The code is sent untrimmed, while the button check trims it first.
            getPresenter().smsLogin(phoneNumber, verifyCode);
        }
    }

    /**
     * Description: 请求验证码
     */
    private void requestVerifyCode() {
        // Only the phone is validated; the agreement icon is not checked before a code is
        // requested.
        String phoneNumber = binding.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("请输入手机号");
        } else if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast("请输入正确的手机号");
        } else {
            // Passes 1 as the second argument, where the logoff page passes 4 for its own code.
            getPresenter().sendSms(phoneNumber, 1);
        }
    }

    /**
     * Description: 更新登录按钮状态
     */
    private void updateSubmitButton(EditText phoneET, EditText verifyET) {
        String phoneNumber = phoneET.getText().toString().trim();
        String verifyCode = verifyET.getText().toString().trim();
        // Example: an 11-character phone with code "1234" enables login, and "123" or "12345"
        // disables it.
        boolean isShow = phoneNumber.length() == 11 && verifyCode.length() == 4;
        binding.loginButton.setEnabled(isShow);
    }

    /**
     * Description: 初始化输入监听器
     */
    private void initInputListeners() {
        binding.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button appears on focus only when the field already has text, and is
                // removed with GONE when focus leaves.
                if (binding.phoneInput.getText().toString().length() > 0 && hasFocus) {
                    binding.clearPhone.setVisibility(View.VISIBLE);
                } else {
                    binding.clearPhone.setVisibility(View.GONE);
                }
            }
        });

        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                binding.clearPhone.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
                // Send-code is enabled only at exactly 11 characters, so 10 or 12 disables it;
                // during a countdown each tick disables it again.
                binding.sendCodeText.setEnabled(length == 11);
                // The login button is rechecked with both fields whenever the phone changes.
                updateSubmitButton(binding.phoneInput, binding.codeInput);
            }
        });

        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the code only rechecks the login button; it does not touch the send-code
                // state.
                updateSubmitButton(binding.phoneInput, binding.codeInput);
            }
        });
    }

    /**
     * Description: 初始化协议View
     */
    private void initProtocolView2(TextView tv) {
        // The try covers the whole setup: any exception, such as setSpan failing on a -1 index
        // when a link string is missing from the full text, is logged and the text view keeps its
        // previous content.
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            final String allAgreement = getString(2131755288);
            final String userAgreement = getString(2131755285);
            final String privacyAgreement = getString(2131755286);
            SpannableString spannableString = new SpannableString(allAgreement);
            spannableString.setSpan(colorSpan, 0, allAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            LinkClickableSpan userAgreementSpan = new LinkClickableSpan(() -> {
                Context context = ContextUtils.getAppContext();
                WebLauncher.openWebPage(context, "https://h5.quizapp.example/static-h5/user-agreement.html");
            });
            LinkClickableSpan privacyAgreementSpan = new LinkClickableSpan(() -> {
                Context context = ContextUtils.getAppContext();
                WebLauncher.openWebPage(context, "https://h5.quizapp.example/static-h5/privacy.html");
            });
            // Span ends are exclusive: a link text found at index 10 with a length of 6 is spanned
            // over 10 to 16.
            int userStart = allAgreement.indexOf(userAgreement);
            int userEnd = userStart + userAgreement.length();
            int privacyStart = allAgreement.indexOf(privacyAgreement);
            int privacyEnd = privacyStart + privacyAgreement.length();
            Logger.debug("initProtocolView() called with: userProtocolStart = [" + userStart + "], userProtocolEnd: " + userEnd);
            Logger.debug("initProtocolView() called with: privacyProtocolEnd = [" + privacyEnd + "], privacyProtocolStart: " + privacyStart);
            spannableString.setSpan(userAgreementSpan, userStart, userEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyAgreementSpan, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
            // LinkMovementMethod is what sends taps to the LinkClickableSpans; the transparent
            // highlight then hides the default tap colour.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
            Logger.error("initProtocolView() called with: e = [" + e + "]");
            e.printStackTrace();
        }

    }

    /**
     * Description: 取消计时器
     */
    protected void cancelCountDown() {
        // Safe to call before any countdown exists; it does nothing while the field is null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Description: 开始计时
     *
     * @param mTotalTime    总时间
     * @param mCountDownInterval    计时间隔
     */
    protected void startCountDown(long mTotalTime, long mCountDownInterval) {
        // Each call cancels the previous timer before building a new one, and only the latest is
        // kept for cancelCountDown.
        cancelCountDown();
        countDownTimer = new CountDownHelper(mTotalTime, mCountDownInterval, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Each tick makes the phone field unfocusable, disables resend and shows the
                // remaining seconds by integer division, so 45300 ms left shows 45.
                if (binding.sendCodeText != null) {
                    binding.phoneInput.setFocusable(false);
                    resendView.setEnabled(false);
                    resendView.setText(getString(2131755089, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish2() {
                if (resendView != null) {
                    // Both flags are restored because setFocusable(false) also turns off
                    // focusable-in-touch-mode, and the phone field could not be tapped into again
                    // without the second call.
                    binding.phoneInput.setFocusable(true);
                    binding.phoneInput.setFocusableInTouchMode(true);
                    resendView.setEnabled(true);
                    // After the countdown the label changes to resend text, and the tap runs
                    // requestVerifyCode again.
                    resendView.setText("重新发送");
                }
            }
        });
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login: {
                // The keyboard is hidden and the click is logged before the agreement gate, so a
                // blocked tap is still recorded.
                KeyboardUtils.hideKeyboard(getActivity(), binding.getRoot());
                Analytics.addClickEvent("6602429704071168");
                // The agreement is the selected state of the icon, flipped by the iv_xieyi_icon
                // case below.
                if (!binding.agreementCheck.isSelected()) {
                    ToastUtils.showToast("请先阅读并同意协议条款");
                    return;
                }
                submitLogin();
            }
            break;
            case 2131297101: {
                // 密码登录
                openLoginPwd();
            }
            break;
            case R.id.tv_cancel: {
                // 清空手机号
                binding.phoneInput.setText("");
            }
            break;
            case R.id.tv_sent_sms: {
                // 发送验证码
                Analytics.addClickEvent("6602428411701248");
                // The click is logged before the phone is validated, so taps that fail validation
                // are counted too.
                requestVerifyCode();
            }
            break;
            case R.id.tv_skip: {
                Analytics.addClickEvent("6602431284930560");
                // Only a LoginActivity host can finish or go to the main page; with any other host
                // the tap does nothing.
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).finishOrGoMain();
                }
            }
            break;
            case R.id.iv_xieyi_icon: {
                ImageView imageView = binding.agreementCheck;
                // Each tap flips the icon's selected state, which the login case reads as
                // agreement.
                imageView.setSelected(!imageView.isSelected());
            }
            break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // 验证码登录不拦截返回键
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter detached and countdown cancelled so ticks and callbacks stop touching the view
        // after onDestroy.
        if (loginPresenter != null) {
            loginPresenter.detach();
        }
        // Cancelling stops any further ticks from writing to the resend label after the page is
        // destroyed.
        cancelCountDown();

    }
}
