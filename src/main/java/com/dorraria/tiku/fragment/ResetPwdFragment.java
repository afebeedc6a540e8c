/*
 * Password change screen for the logged-in user, whose phone number is shown masked. The code uses
 * the three inputs by role: phoneInput holds the new password, codeInput the repeated password and
 * passwordInput the 4-character SMS code. Text watchers enable submit only when the code has 4
 * characters and both passwords have at least 8. Getting a code goes through SmsCodePresenter and
 * starts a 60 s countdown on the code button. Submitting goes through PasswordEditPresenter, whose
 * success opens MainActivity, and onDestroy detaches both presenters and cancels the countdown.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.CountDownHelper;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.binding.ActivityRegisterBinding;
import com.dorraria.tiku.mvp.password.PasswordEditPresenter;
import com.dorraria.tiku.mvp.password.PasswordEditView;
import com.dorraria.tiku.sms.SmsCodePresenter;
import com.dorraria.tiku.sms.SmsCodeView;

/**
 * 修改密码页
 */
public class ResetPwdFragment extends BaseFragment implements
        PasswordEditView,
        View.OnClickListener,
        SmsCodeView {

    /**
     * Same view as binding.getCodeButton, kept in a field so the countdown callbacks can update
     * it.
     */
    private TextView sendCodeButton;
    private ActivityRegisterBinding binding;
    private PasswordEditPresenter resetPresenter;
    private SmsCodePresenter sendCodePresenter;
    private CountDownHelper countDownTimer;

    private void goToMain() {
        MainActivity.start(getActivity());
    }
   private void initViews() {
       sendCodeButton = binding.getCodeButton;
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.clearCodeButton.setOnClickListener(this);
        binding.clearPhoneButton.setOnClickListener(this);
        binding.getCodeButton.setOnClickListener(this);
       // Submit starts disabled; updateSubmitEnabled turns it on once the inputs reach the
       // required lengths.
       binding.submitButton.setEnabled(false);
       String phoneNo = UserManager.getInstance().getPhoneNo();
       binding.phoneText.setText(StringUtils.maskPhoneNumber(phoneNo));
    }

    private void submitResetPassword() {
        // Values are trimmed before use, so leading or trailing spaces never reach the request.
        String password = binding.phoneInput.getText().toString().trim();
        String repeatPassword = binding.codeInput.getText().toString().trim();
        String verifyCode = binding.passwordInput.getText().toString().trim();
        // Checks run in this order and stop at the first failure: empty code, code not exactly 4
        // characters, then the two passwords differ. Only when all of them pass is changePassword
        // called with the code and the new password.
        if(TextUtils.isEmpty(verifyCode)){
            ToastUtils.showToast("请输入验证码");
        }else if(verifyCode.length() != 4){
            ToastUtils.showToast("请输入4位验证码");
        }else if(!TextUtils.equals(password,repeatPassword)){
            ToastUtils.showToast("二次输入的密码不一致哦");
        }else {
            // Created on the first valid submission and reused for retries.
            if (resetPresenter == null) {
                resetPresenter = new PasswordEditPresenter(this);
            }
            resetPresenter.changePassword(verifyCode, password);
        }
    }


    private void requestVerifyCode() {
        if (sendCodePresenter == null) {
            sendCodePresenter = new SmsCodePresenter(this);
        }
        // Sends the code request for the stored, unmasked phone number rather than the masked text
        // shown on screen.
        sendCodePresenter.sendSmsCode(UserManager.getInstance().getPhoneNo(),3);
    }


    private void bindTextWatchers() {

        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tied to phoneInput follows its length; the focus listener below
                // also hides it when the field loses focus.
                binding.clearCodeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitEnabled( binding.passwordInput,binding.phoneInput,binding.codeInput);
            }
        });
       binding. passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled( binding.passwordInput,binding.phoneInput,binding.codeInput);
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
                binding.clearPhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitEnabled( binding.passwordInput,binding.phoneInput,binding.codeInput);
            }
        });

        // The clear button is shown only while the field is both focused and non-empty;
        // codeInput's watcher and focus listener do the same for clearPhoneButton.
        binding.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = binding.phoneInput.getText().toString();
                if (password.length() > 0 && hasFocus) {
                    binding.clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    binding.clearCodeButton.setVisibility(View.GONE);
                }
            }
        });

       binding.codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String accountLength = binding.codeInput.getText().toString();
                if (accountLength.length() > 0 && hasFocus) {
                    binding.clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    binding.clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });
    }


    private void updateSubmitEnabled(EditText  verifyCodeInput,EditText etPassword, EditText etConfirmPassword) {

        // With the arguments the watchers pass, this reads the code from passwordInput and the
        // passwords from phoneInput and codeInput. Example: code 1234 with two 8-character
        // passwords enables submit, while a 3-character code or a 7-character password disables
        // it. Whether the two passwords match is left to submitResetPassword.
        boolean enabled =verifyCodeInput.getText().toString().trim().length() == 4 &&
                etPassword.getText().toString().trim().length() >= 8 &&
                etConfirmPassword.getText().toString().trim().length() >= 8;
        binding.submitButton.setEnabled(enabled);
    }

    @Override
    public void showChangeSuccess() {
        ToastUtils.showToast("修改密码成功");
        goToMain();
    }




    @Override
    public void onSmsSent() {
        // A successful send starts a 60000 ms countdown that ticks every 1000 ms.
        ToastUtils.showToast("验证码已发送\n15分钟内有效");
        startCountDown(60 * 1000, 1000);
    }


    protected void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    protected void startCountDown(long totalTime, long interval) {
        // Each call cancels the earlier timer before replacing the reference, and the newest one
        // is cancelled in onDestroy.
        cancelCountDown();
        countDownTimer = new CountDownHelper(totalTime, interval, new CountDownHelper.CountDownListener() {
            @Override
            public void onFinish2() {
                // When the countdown ends, the button is enabled again and labelled for resending.
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重新发送");
                }
            }

            @Override
            public void onTick2(long millisUntilFinished) {
                // Each tick disables the button and formats the remaining whole seconds; for
                // example, 59400 ms left shows 59.
                if (binding.getCodeButton != null) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(getString(2131755089, millisUntilFinished / 1000));
                }
            }
        });
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivityRegisterBinding.inflate(inflater, container, false);
        initViews();
        bindTextWatchers();
        return binding.getRoot();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resetPresenter != null) {
            resetPresenter.detach();
        }
        if (sendCodePresenter != null) {
            sendCodePresenter.detach();
        }
        // Stops the running countdown, if any, together with the presenters.
        cancelCountDown();

    }


    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as double clicks are ignored for every control here,
        // including the clear buttons.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_back:
                popBack();
                break;
            case R.id.iv_clear_pwd:
                // iv_clear_pwd empties codeInput and iv_clear_repeat_pwd empties phoneInput; the
                // watchers then hide the matching clear button and recheck submit.
                binding.codeInput.setText("");
                break;
            case R.id.iv_clear_repeat_pwd:
                binding.phoneInput.setText("");
                break;
            case R.id.btn_get_code:
                Analytics.addClickEvent("6602428411701248");
                requestVerifyCode();
                break;
            case R.id.btn_submit:
                Analytics.addClickEvent("6602429704071168");
               submitResetPassword();
                break;
            default:
                break;
        }
    }




}
