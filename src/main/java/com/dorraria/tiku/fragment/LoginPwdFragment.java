/*
 * Password login page: the user types a phone number and a password, ticks the agreement icon and
 * taps login. Text watchers keep the login button enabled only while the trimmed phone is 11
 * characters and the trimmed password is at least 8. All taps go through one onClick that drops
 * double clicks. submitLogin checks the phone and hands both values to a lazily created
 * AccountPresenter, which answers through the AccountView callbacks. A successful login goes to
 * the hosting LoginActivity and errors are toasted. The binding is made in onCreateView and must
 * exist before onActivityCreated wires the protocol text and the input listeners.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.binding.ConstraintFormStatusBinding;
import com.dorraria.tiku.account.AccountPresenter;
import com.dorraria.tiku.account.AccountView;

/**
 * 密码登录
 */
public class LoginPwdFragment extends BaseFragment implements AccountView, View.OnClickListener {

    /**
     * Set in onCreateView; every listener and helper in this page reads its views through it.
     */
    private ConstraintFormStatusBinding binding;
    /**
     * Stays null until getPresenter first runs, which only submitLogin does.
     */
    private AccountPresenter loginPresenter;

    /**
     * Description: 获取Presenter
     */
    private AccountPresenter getPresenter() {
        // Created on first use so a presenter exists only once a login is submitted; onDestroy detaches
        // it only if it was made.
        if (loginPresenter == null) {
            loginPresenter = new AccountPresenter(this);
        }
        return loginPresenter;
    }

    @Override
    public void onLoginSuccess2(UserInfo userInfo) {
        // Only a LoginActivity host receives the result; with any other host, or none, the user
        // info is dropped without notice.
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).handleLoginResult(userInfo);
        }
    }

    @Override
    public void onResetSuccess() {
        // 密码登录页不需要处理
    }

    @Override
    public void onSmsSent() {
        // 密码登录页不需要处理
    }

    @Override
    public void onLoginError(int errCode, String errMsg) {
        // errCode is not used; the presenter's message is shown exactly as given.
        ToastUtils.showToast(errMsg);
    }

    /**
     * Description: 打开忘记密码界面
     *
     */
    private void openForgetPwd() {
        // Each call builds a new forget-password page and hands it to BaseFragment's
        // openChildPage.
        LoginForgetPwdFragment fragment = new LoginForgetPwdFragment();
        openChildPage(fragment, false);
    }

    /**
     * Description: 打开验证码登录
     *
     */
    private void openVerifyCode() {
        LoginVerifyCodeFragment fragment = new LoginVerifyCodeFragment();
        openChildPage(fragment, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Click listeners are wired here because they need only the binding, while the protocol
        // text and input listeners wait until onActivityCreated.
        binding = ConstraintFormStatusBinding.inflate(inflater, container, false);
        initClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so binding is already set when the protocol text and the input
        // listeners read it.
        initProtocolView(binding.protocolText);
        initInputListeners();
    }

    /**
     * Description: 初始化输入监听器
     */
    private void initInputListeners() {
        // The clear button shows on focus only if the field already has text; losing focus hides
        // it with GONE, while the text watcher below hides it with INVISIBLE.
        binding.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // This watcher ignores focus, so typing one character shows the clear button and
                // emptying the field hides it.
                binding.clearPhone.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Both watchers pass both fields, so the button is rechecked whichever field
                // changed.
                updateLoginButton(binding.phoneInput, binding.passwordInput);
            }
        });

        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton(binding.phoneInput, binding.passwordInput);
            }
        });
    }

    /**
     * Description: 初始化协议View
     */
    private void initProtocolView(TextView tv) {
        // The grey colour span covers the whole agreement text, and the link spans are laid over
        // parts of it.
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
        // indexOf returns -1 if a link string is missing from the full text, and setSpan then
        // throws because nothing here catches it, so the three strings must stay consistent.
        int userStart = allAgreement.indexOf(userAgreement);
        // End is exclusive: if the user-agreement text starts at index 7 and is 6 characters long,
        // the span covers 7 to 13.
        int userEnd = userStart + userAgreement.length();
        int privacyStart = allAgreement.indexOf(privacyAgreement);
        int privacyEnd = privacyStart + privacyAgreement.length();
        spannableString.setSpan(userAgreementSpan, userStart, userEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyAgreementSpan, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the LinkClickableSpans would draw but never receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from being painted with the default
        // selection colour.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Description: 初始化控件的onclick事件
     */
    private void initClickListeners() {
        binding.loginButton.setOnClickListener(this);
        binding.skipText.setOnClickListener(this);
        binding.clearPhone.setOnClickListener(this);
        binding.codeLoginText.setOnClickListener(this);
        binding.forgetPwdText.setOnClickListener(this);
        binding.passwordToggle.setOnClickListener(this);
        binding.agreementCheck.setOnClickListener(this);
        // The toggle starts selected, and togglePasswordVisibility reads selected as the cue to
        // reveal, so the first tap shows the password and clears the flag.
        binding.passwordToggle.setSelected(true);
        // Starts disabled until the watchers see valid lengths in both fields.
        binding.loginButton.setEnabled(false);
    }

    /**
     * Description: 提交登录请求
     */
    private void submitLogin() {
        String phoneNumber = binding.phoneInput.getText().toString();
        String pwd = binding.passwordInput.getText().toString();
        // Only the phone is checked here; the password length is enforced only by the button
        // state, and the password is sent untrimmed.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("请输入手机号");
        } else if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast("手机号输入有误");
        } else {
            getPresenter().login(phoneNumber, pwd);
        }
    }

    /**
     * Description: 更新登录按钮状态
     */
    private void updateLoginButton(EditText phoneET, EditText passwrodET) {
        // Both values are trimmed before their lengths are counted, so surrounding spaces do not
        // count toward the limits.
        String num = phoneET.getText().toString().trim();
        String pwd = passwrodET.getText().toString().trim();
        // Example: an 11-character phone with the password "abc12345" (8 characters) enables the
        // button, and "abc1234" (7 characters) disables it.
        boolean isShow = num.length() == 11 && pwd.length() >= 8;
        binding.loginButton.setEnabled(isShow);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickThrottle reports as a double click is ignored for every view handled
        // here.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login: {
                // The keyboard is hidden and the click is logged before the agreement check, so
                // the event is recorded even when the login is blocked.
                KeyboardUtils.hideKeyboard(getActivity(), binding.getRoot());
                Analytics.addClickEvent("6602429704071168");
                // Agreement is read from the icon's selected state, which the iv_xieyi_icon case
                // flips on each tap.
                if (!binding.agreementCheck.isSelected()) {
                    ToastUtils.showToast("请先阅读并同意协议条款");
                    return;
                }
                submitLogin();
            }
            break;
            case R.id.tv_login_forget_pwd: {
                // 忘记密码
                openForgetPwd();
            }
            break;
            case R.id.tv_pwd_login: {
                // 验证码登录
                openVerifyCode();

            }
            break;
            case R.id.tv_skip: {
                Analytics.addClickEvent("6602431284930560");
                // Skipping asks the LoginActivity host to finish or go to the main page; with any
                // other host the tap does nothing.
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).finishOrGoMain();
                }
            }
            break;
            case R.id.tv_cancel: {
                // 清空手机号
                binding.phoneInput.setText("");
            }
            break;
            case R.id.tv_show_pwd: {
                // 切换密码显示、隐藏
                togglePasswordVisibility();
            }
            break;
            case R.id.iv_xieyi_icon: {
                // 是否同意协议
                ImageView imageView = binding.agreementCheck;
                imageView.setSelected(!imageView.isSelected());
            }
            break;
        }
    }

    /**
     * Description: 切换密码的显示与隐藏
     */
    private void togglePasswordVisibility() {
        // The selected state of the toggle decides the direction: if selected, the password is
        // shown as plain text; otherwise it is masked again.
        boolean isPwdVisible = binding.passwordToggle.isSelected();
        if (isPwdVisible) {
            binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The flag is flipped after the swap, so consecutive taps alternate between shown and
        // masked.
        binding.passwordToggle.setSelected(!isPwdVisible);
        // Puts the cursor back at the end of the password after the transformation method changes.
        binding.passwordInput.setSelection(binding.passwordInput.getText().length());
    }

    @Override
    public boolean handleBackPressed() {
        // 密码登录不拦截返回键
        return false;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached so late callbacks do not touch this page after onDestroy.
        super.onDestroy();
        if (loginPresenter != null) {
            loginPresenter.detach();
        }

    }
}
