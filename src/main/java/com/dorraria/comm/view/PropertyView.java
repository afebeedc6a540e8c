package com.dorraria.comm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.R;

/**
 * A row of a list page: a title on the left, the value of the property on the right, an optional
 * badge dot and an arrow.
 */
public class PropertyView extends LinearLayout {
    private TextView titleView;
    private TextView propertyView;
    private View badgeView;

    /**
     * Only the XML constructor exists, so this row is created from layouts.
     */
    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates the row's children straight into this layout.
        LayoutInflater.from(context).inflate(R.layout.property_view, this);
        titleView = findViewById(R.id.propertyTitle);
        propertyView = findViewById(R.id.propertyValue);
        badgeView = findViewById(R.id.propertyBadge);
        ImageView arrowView = findViewById(R.id.propertyArrow);
        // Without attrs the title stays empty and the arrow keeps its layout visibility.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PropertyView);
            titleView.setText(typedArray.getText(R.styleable.PropertyView_pv_title));
            setProperty(typedArray.getString(R.styleable.PropertyView_pv_property));
            // The arrow shows unless pv_showArrow is false.
            arrowView.setVisibility(typedArray.getBoolean(R.styleable.PropertyView_pv_showArrow, true) ? VISIBLE : GONE);
            // Recycled only after all attributes are read.
            typedArray.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * @param color a colour value, not a resource id
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The value shown on the right; never null.
     */
    public String getProperty() {
        return propertyView.getText().toString();
    }

    public void setProperty(String property) {
        // Null and "" both show as empty text.
        propertyView.setText(TextUtils.isEmpty(property) ? "" : property);
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : GONE);
    }
}
