package com.dorraria.comm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.tiku.R;

/**
 * A form row: its title on the left and the value chosen for it (the property) on the right.
 */
public class PropertyView extends LinearLayout {

    private final TextView titleView;
    private final TextView propertyView;

    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        propertyView = new TextView(context);
        propertyView.setTextColor(0xFF666666);
        propertyView.setTextSize(15);
        propertyView.setGravity(Gravity.END);
        addView(propertyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PropertyView);
            titleView.setText(a.getString(R.styleable.PropertyView_pv_title));
            a.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The value shown, "" when none.
     */
    public String getProperty() {
        return propertyView.getText().toString();
    }

    public void setProperty(String property) {
        propertyView.setText(property == null ? "" : property);
    }
}
