/*
 * Shows a dialog with an image, up to three optional text lines, an action button and an optional
 * close icon, all filled from fields when the view is created. Clicks are throttled; the action
 * runs the confirm listener and then closes, and the close icon only closes.
 */
package com.dorraria.comm.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BaseDialogFragment;
import com.dorraria.comm.binding.PairItemBinding;
import com.dorraria.comm.util.ClickThrottle;

public class CommImgDialog extends BaseDialogFragment implements View.OnClickListener {

    private ConfirmListener listener;
    private int imageRes;
    private String title, subtitle, content;
    private String buttonText;
    private boolean showClose;
    private PairItemBinding binding;

    /**
     * Reads the fields once, so values changed after onCreateView are not shown until the view is
     * rebuilt. The binding's badge, price and subtitle views show title, subtitle and content in
     * that order.
     */
    private void bindData() {
        binding.icon.setVisibility(showClose ? View.VISIBLE : View.GONE);
        binding.avatar.setImageResource(imageRes);
        setTextOrHide(title, binding.badge);
        setTextOrHide(subtitle, binding.price);
        setTextOrHide(content, binding.subtitle);
        binding.title.setText(buttonText);
        binding.title.setOnClickListener(this);
        binding.icon.setOnClickListener(this);
    }

    /**
     * Both branches set visibility, so the result never depends on the layout's initial state; a
     * null or empty string hides the view.
     */
    private void setTextOrHide(String text, TextView tv) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        binding = PairItemBinding.inflate(inflater, container, false);
        bindData();
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        int id = v.getId();

        // The listener runs before dismissAllowingStateLoss(). With no listener set, dismissAllowingStateLoss() is still called.
        if (id == ViewIds.tv_action) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        } else if (id == ViewIds.iv_close) {
            dismissAllowingStateLoss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
