/*
 * Collects a feedback message and an optional phone number and posts them as JSON to the
 * feed/saveFeedBack endpoint. afterTextChanged caps the counted message length at 200, updates the
 * counter and enables the send menu only from 5 counted characters up. The send button's enabled
 * state also serves as the "has input" flag: back presses ask for confirmation while it is
 * enabled. The pending request and the delayed-close handler are kept in fields so onDestroy can
 * cancel both.
 */
package com.dorraria.tiku.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.http.core.HttpConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.KeyboardUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.ThreadUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.binding.DoubleEditTitleBinding;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = FeedbackFragment.class.getSimpleName();

    private DoubleEditTitleBinding binding;

    private TextView sendButton;
    /**
     * Created on the first successful submit. It pops the page two seconds later, and onDestroy
     * clears its queue.
     */
    private Handler handler;
    /**
     * Holds the most recently started request, kept so onDestroy can cancel it. A second submit
     * overwrites it.
     */
    private HttpConfig request;
    /**
     * The elapsedRealtime of the last over-limit toast. It limits that toast to at most once every
     * three seconds.
     */
    private long lastToastTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DoubleEditTitleBinding.inflate(inflater, container, false);
        bindViews();

        return binding.getRoot();
    }

    @Override
    protected String getHubbleTag() {
        return "6602498770495488";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed pop so it cannot run after destruction, and cancels a request
        // that may still be in flight.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (request != null) {
            HttpClient2.cancel(request);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return handleBack();
    }

    private boolean handleBack() {
        // An enabled send button means at least 5 counted characters are typed, so leaving asks
        // for confirmation first; otherwise the page closes at once. Both paths report the back
        // press as handled.
        if (sendButton != null && sendButton.isEnabled()) {
            showExitConfirm();
        } else {
            popBack();
        }
        return true;
    }

    private void bindViews() {
        binding.titleBar.getBackView().setOnClickListener(this);

        binding.firstEditText.setCursorVisible(true);
        sendButton = binding.titleBar.getMenuView();
        // Starts disabled. Only afterTextChanged enables it, once the message is long enough.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        binding.firstEditText.setOnClickListener(this);
        binding.firstEditText.addTextChangedListener(this);


        // 0.2s后弹出键盘
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), binding.firstEditText);
            }
        }, 200);
    }

    private void showExitConfirm() {
        // Only the positive listener is set, and it pops the page. Any other way of closing the
        // dialog leaves the feedback page open.
        MessageDialog dialog = new MessageDialog(getActivity(), "确定要退出吗？\n意见反馈将不会保存哦~", null, false);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popBack();
            }
        });
        dialog.show();
    }

    private void submitFeedback() {
        if (binding.firstEditText == null) {
            return;
        }

        if (binding.secondEditText == null) {
            return;
        }

        // The phone is optional. A blank value passes, but any non-blank value must pass
        // StringUtils.isPhoneNumber.
        String phone = binding.secondEditText.getText().toString().trim();
        if (StringUtils.isNotBlank(phone) && !StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        String msg = binding.firstEditText.getText().toString();
        // The posted content is the output of StringUtils.removeWhitespace. The counter measures
        // the same output, so the checked, counted and sent text all agree.
        msg = StringUtils.removeWhitespace(msg);

        if (StringUtils.isBlank(msg)) {
            ToastUtils.showToast("请输入您的宝贵建议");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("version", AppUtils.getVersionName(ContextUtils.getAppContext()));
        map.put("userId", String.valueOf(UserManager.getInstance().getUid()));
        map.put("phone", phone);
        map.put("content", msg);
        String url = UrlConfig.buildUrl("feed/saveFeedBack");
        // Each callback checks isViewDestroyed first, so a response that arrives after the view is
        // gone skips all UI work.
        request = HttpClient2.startRequest(new JsonPostRequest(url,
                map, new ResponseCallback<BBObject>() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestEnd() {
                if (!isViewDestroyed()) {
                    dismissLoading();
                }
            }

            @Override
            public void onDataSuccess(BBObject response) {
                if (!isViewDestroyed()) {
                    ToastUtils.showToast("已成功提交，感谢您的反馈");
                    // The handler is created once and reused on later successes.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // Waits two seconds after the success toast before closing the page.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popBack();
                        }
                    }, 2000);
                }
            }

        }));
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }

        // Clicks are told apart by raw view id values. A submit and a back tap are each logged to
        // Analytics before they are handled.
        if (v.getId() == 2131297104) {
            Analytics.addClickEvent("6602500436944896");

            submitFeedback();
        } else if (v.getId() == 2131297068) {

            Analytics.addClickEvent("6602499504760832");

            if (!handleBack()) {
                popBack();
            }
        } else if (v.getId() == 2131296532) {
            // Tapping the message editor shows its cursor again.
            binding.firstEditText.setCursorVisible(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // length counts the characters that remain after removeWhitespace; trimCount is how
            // many characters it dropped. Example: 210 raw characters with 5 dropped give length
            // 205 and trimCount 5.
            int length = StringUtils.removeWhitespace(s.toString()).length();
            int trimCount = s.length() - length;
            Logger.debug(TAG, "afterTextChanged() called with: length = [" + length + "]");
            // Above 200, the raw text is cut to 200 + trimCount characters, so that 200 counted
            // characters can remain. Example: with 205 counted and 5 dropped, the first 205 raw
            // characters are kept.
            if (length > 200) {
                // The limit toast repeats at most once per 3000 ms while the user keeps typing
                // past the limit.
                if (SystemClock.elapsedRealtime() - lastToastTime > 3000) {
                    ToastUtils.showToast("最多输入200字哦~");
                    lastToastTime = SystemClock.elapsedRealtime();
                }
                String textTem = s.subSequence(0, 200 + trimCount).toString();
                // setText notifies this watcher again, so a nested call runs on the shortened text
                // before the lines below. The return afterwards skips the counter update at the
                // end.
                binding.firstEditText.setText(textTem);
                binding.firstEditText.setSelection(200);
                binding.text.setTextColor(Color.RED);
                binding.text.setText(String.valueOf(200));
                sendButton.setEnabled(true);

                return;
            } else if (length == 200) {
                sendButton.setEnabled(true);
                binding.text.setTextColor(Color.RED);
            } else if (length < 5) {
                sendButton.setEnabled(false);
                binding.text.setTextColor(getResources().getColor(2131099753));
            } else {
                sendButton.setEnabled(true);
                binding.text.setTextColor(getResources().getColor(2131099753));
            }

            // The counter shows the counted length, the same value as length above.
            String length1 = StringUtils.removeWhitespace(s.toString()).length() + "";
            binding.text.setText(length1);
        } catch (Exception e) {
            // Any exception in the counting or view updates is logged and not rethrown.
            Logger.e(TAG, "afterTextChanged() called with: e = [" + e + "]");
        }
    }

}
