package com.dorraria.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.util.DimenUtil;

/**
 * 属性行: a title on the left, its value (the property) on the right, and a red dot that marks news.
 */
public class PropertyView extends LinearLayout {

    private final TextView titleText;
    private final TextView propertyText;
    private final View badgeView;

    public PropertyView(Context context) {
        this(context, null);
    }

    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DimenUtil.dp2px(context, 48));

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#FF333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        badgeView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badgeView.setBackground(dot);
        badgeView.setVisibility(GONE);
        int dotSize = DimenUtil.dp2px(context, 6);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.rightMargin = DimenUtil.dp2px(context, 6);
        addView(badgeView, dotParams);

        propertyText = new TextView(context);
        propertyText.setTextColor(Color.parseColor("#FF999999"));
        propertyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(propertyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public String getProperty() {
        return propertyText.getText().toString();
    }

    public void setProperty(String property) {
        propertyText.setText(property);
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : GONE);
    }
}
