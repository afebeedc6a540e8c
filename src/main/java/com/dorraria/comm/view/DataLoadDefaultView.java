/*
 * A placeholder panel with an image, a description and an action label, used for empty and error
 * states. showEmpty hides the action, while showError picks its image by current connectivity and
 * offers a retry action. The setters adjust single parts, and setMarginTop resizes a top spacer.
 */
package com.dorraria.comm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.TextIds;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.NetworkUtils;

public class DataLoadDefaultView extends FrameLayout {
    private ImageView imageView;
    private TextView descText, actionText;
    private View contentView;

    public DataLoadDefaultView(Context context) {
        super(context);
        initView(context);
    }

    public DataLoadDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataLoadDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(LayoutIds2.dataLoadDefaultView, this);
        imageView = root.findViewById(ViewIds.defaultImage);
        descText = root.findViewById(ViewIds.defaultDesc);
        actionText = root.findViewById(ViewIds.defaultAction);
        // The top spacer whose height setMarginTop sets. It is looked up on this view rather than
        // root, but root is the same view.
        contentView = findViewById(ViewIds.defaultTopSpace);
        root.findViewById(ViewIds.defaultContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks so they do not reach the views below
            }
        });
    }

    private void setActionText(String text) {
        // Empty text is ignored, and the previous label stays.
        if (actionText != null && !TextUtils.isEmpty(text)) {
            actionText.setText(text);
        }
    }

    public void setActionTextAndListener(String text, OnClickListener listener) {
        setActionText(text);
        setActionListener(listener);
    }

    public void showEmpty() {
        setImage(TextIds.ic_list_empty);
        setDescText("暂无内容");
        if (actionText != null) {
            actionText.setVisibility(View.GONE);
        }
    }

    public void showError(String desc, OnClickListener listener) {
        // Connectivity is checked at call time: with a network the generic error image is shown,
        // and without one the no-network image.
        if (NetworkUtils.isNetworkAvailable(ContextUtils.getAppContext())) {
            setImage(TextIds.ic_load_error);
        } else {
            setImage(TextIds.ic_no_network);
        }
        setDescText(desc);
        // Uses a fixed retry label and always shows the action, even when listener is null.
        setActionTextAndListener("重试", listener);
    }

    public void setActionListener(OnClickListener listener) {
        if (actionText != null) {
            // Shows the action on every call, undoing the hide done by showEmpty.
            actionText.setVisibility(View.VISIBLE);
            actionText.setOnClickListener(listener);
        }
    }

    public void setDescText(CharSequence text) {
        // Null or empty text is ignored, so showError with an empty desc keeps the earlier
        // description.
        if (descText != null && !TextUtils.isEmpty(text)) {
            descText.setText(text);
        }
    }

    public void setImage(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * marginTop goes through DimenUtil.dpToPx before it becomes the spacer's height. The spacer's
     * height changes, not a margin.
     */
    public void setMarginTop(int marginTop) {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = DimenUtil.dpToPx(ContextUtils.getAppContext(), marginTop);
        contentView.setLayoutParams(layoutParams);
    }
}
