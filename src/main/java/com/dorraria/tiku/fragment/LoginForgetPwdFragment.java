/*
 * Runs a password-reset form with phone, new password and code inputs through an AccountPresenter
 * created on first use. submitRegister checks the phone and a 4-character code and calls
 * resetPassword. onResetSuccess then logs in with the same phone and password, and onLoginSuccess2
 * hands the UserInfo to a LoginActivity host. sendLoginCode asks for an SMS, and onSmsSent starts
 * a 60-second CountDownHelper that relabels sendCodeButton each second. Text watchers enable
 * titleText only for an 11-character phone, a 4-character code and a password of at least 8
 * characters.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.CountDownHelper;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.binding.LinearFormStatusTitleBinding;
import com.dorraria.tiku.account.AccountPresenter;
import com.dorraria.tiku.account.AccountView;

public class LoginForgetPwdFragment extends BaseFragment implements AccountView, View.OnClickListener {

    private final static String TAG = LoginForgetPwdFragment.class.getSimpleName();

    private LinearFormStatusTitleBinding binding;

    /**
     * Created lazily by getPresenter. onDestroy detaches it only if it was ever created.
     */
    private AccountPresenter presenter;

    /**
     * This is the same view as binding.submitText. The countdown relabels it and switches it on
     * and off.
     */
    private TextView sendCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LinearFormStatusTitleBinding.inflate(inflater, container, false);
        bindClicks();
        return binding.getRoot();
    }

    private AccountPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AccountPresenter(this);
        }
        return presenter;
    }

    /**
     * Replaces this page with a new LoginPwdFragment. Both the back handling in onClick and the
     * system back key lead here.
     */
    private void gotoLoginPwdPage2() {
        Logger.debug(TAG, "gotoLoginPwdPage() called");

        LoginPwdFragment fragment = new LoginPwdFragment();
        openChildPage(fragment, false);

    }

    private void bindClicks() {
        sendCodeButton = binding.submitText;

        binding.titleBar.getBackView().setOnClickListener(this);
        binding.titleText.setOnClickListener(this);

        binding.backImage.setOnClickListener(this);
        binding.iconImage.setOnClickListener(this);
        // Starts selected. togglePasswordVisibility reads selected as "next tap reveals the text",
        // so the first tap shows the password.
        binding.iconImage.setSelected(true);

        binding.submitText.setOnClickListener(this);

        // Stays disabled until updateSubmitState sees all three fields in range.
        binding.titleText.setEnabled(false);
    }

    private void togglePasswordVisibility() {

        boolean selected = binding.iconImage.isSelected();
        if (selected) {
            binding.secondInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.secondInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        binding.iconImage.setSelected(!selected);

        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        binding.secondInput.setSelection(binding.secondInput.getText().length());
    }

    private void submitRegister() {
        // All three values are trimmed. The password's length is not checked in this method; that
        // rule lives only in updateSubmitState.
        String phone = binding.firstInput.getText().toString().trim();
        String pwd = binding.secondInput.getText().toString().trim();
        String code = binding.thirdInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("手机号输入有误");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        // The code must be exactly 4 characters long. Its characters themselves are not checked
        // here.
        if (code.length() != 4) {
            ToastUtils.showToast("请输入4位验证码");
            return;
        }

        // The result arrives through the AccountView callbacks further down.
        getPresenter().resetPassword(phone, code, pwd);
    }

    private void sendResetCode() {
        // Runs from onResetSuccess and reads the phone and password untrimmed, unlike
        // submitRegister. The login then uses the password that was just submitted for the reset.
        String phone = binding.firstInput.getText().toString();
        String pwd = binding.secondInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("手机号输入有误");
            return;
        }

        getPresenter().login(phone, pwd);
    }

    private void sendLoginCode() {
        String phone = binding.firstInput.getText().toString();
        // Only the phone format is checked before an SMS is requested.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        getPresenter().sendSms(phone, 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Text watchers are attached here, after the view exists; the clicks were already bound in
        // onCreateView.
        bindTextWatchers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        // Cancels the countdown so its ticks stop touching views after destruction.
        cancelCountDown();
    }

    private void bindTextWatchers() {
        binding.firstInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the phone field is focused and not empty. Losing
                // focus hides it with GONE, while the text watcher below uses INVISIBLE, so the
                // layout depends on which one ran last.
                if (binding.firstInput.getText().toString().length() > 0 && hasFocus) {
                    binding.backImage.setVisibility(View.VISIBLE);
                } else {
                    binding.backImage.setVisibility(View.GONE);
                }
            }
        });

        binding.firstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.backImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);

                // submitText is enabled only at exactly 11 raw characters. Countdown ticks also
                // reset its enabled state every second.
                binding.submitText.setEnabled(s.length() == 11);
                updateSubmitState(binding.firstInput, binding.thirdInput, binding.secondInput);
            }
        });

        binding.thirdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState(binding.firstInput, binding.thirdInput, binding.secondInput);
            }
        });

        binding.secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState(binding.firstInput, binding.thirdInput, binding.secondInput);

            }
        });
    }

    /**
     * The parameters are phone, code and password in that order; callers pass firstInput,
     * thirdInput, secondInput. Example: 11, 4 and 8 trimmed characters enable titleText, while a
     * 7-character password keeps it disabled.
     */
    private void updateSubmitState(EditText editText1, EditText editText2, EditText editText3) {
        String trim = editText1.getText().toString().trim();
        int isPhone = trim.length();
        String trim2 = editText2.getText().toString().trim();
        int isCode = trim2.length();
        String trim3 = editText3.getText().toString().trim();
        int isPwd = trim3.length();

        binding.titleText.setEnabled(isPhone == 11 && isCode == 4 && isPwd >= 8);
    }

    @Override
    public void onSmsSent() {
        ToastUtils.showToast("验证码已发送\n15分钟内有效");
        // 60 * 1000 ms in total with a tick every 1000 ms, so the button counts down about 60
        // times.
        startCountDown(60 * 1000, 1000);
    }

    @Override
    public void onResetSuccess() {
        // A successful reset immediately logs in with the phone and password still in the form.
        sendResetCode();
    }

    @Override
    public void onLoginSuccess2(UserInfo info) {
        ToastUtils.showToast("已重置密码\n登录成功");

        // Only a LoginActivity host receives the user info; any other host gets just the toast.
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).handleLoginResult(info);
        }
    }

    @Override
    public void onLoginError(int code, String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public boolean handleBackPressed() {
        // System back always swaps to LoginPwdFragment and reports the press as handled.
        gotoLoginPwdPage2();
        return true;
    }

    /******************************** 定时器 **********************************/
    private CountDownHelper countDownTimer;

    /**
     * 删除定时器任务
     */
    protected void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 开始倒计时
     */
    protected void startCountDown(long millisInFuture, long countDownInterval) {
        // Each start cancels the old helper before building a new one. The field keeps only the
        // newest, which teardown cancels.
        cancelCountDown();
        countDownTimer = new CountDownHelper(millisInFuture, countDownInterval, new CountDownHelper.CountDownListener() {
            @Override
            public void onFinish2() {
                // When the countdown finishes, the phone field becomes focusable again and the
                // button is re-enabled with a resend label.
                if (sendCodeButton != null) {
                    binding.firstInput.setFocusable(true);
                    binding.firstInput.setFocusableInTouchMode(true);
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重新发送");
                }
            }

            @Override
            public void onTick2(long millisInFuture) {
                // Each tick locks the phone field and disables the button. millisInFuture / 1000
                // truncates, so 59999 ms shows as 59.
                if (binding.submitText != null) {
                    binding.firstInput.setFocusable(false);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(getString(2131755089, millisInFuture / 1000));
                }
            }
        });
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        // Clicks are dispatched on raw view id values, and ids not listed are ignored.
        switch (v.getId()) {
            case 2131297068:
                gotoLoginPwdPage2();
                break;
            case 2131296630:
                // Clearing the phone makes the text watcher hide the clear icon and disable
                // submitText.
                binding.firstInput.setText("");
                break;
            case 2131296643:
                togglePasswordVisibility();
                break;
            case 2131297093:

                // The click is logged to Analytics before the phone is checked, so invalid
                // attempts are counted too.
                Analytics.addClickEvent("6602428411701248");

                sendLoginCode();
                break;
            case 2131296395:

                Analytics.addClickEvent("6602429704071168");

                submitRegister();
                break;
        }
    }

}
