/*
 * A ViewFlipper with exactly two children: the layout named by the required dataLayout attribute
 * at index 0, and an empty full-size FrameLayout at index 1 for placeholder content. Callers fill
 * the default view and switch between the two through the flipper's displayed child.
 */
package com.dorraria.comm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.dorraria.comm.AttrIds;

public class DataContainerLayout extends ViewFlipper {
    /**
     * Stays 0 when no attributes are given, which the check in initView rejects.
     */
    protected int dataLayoutId;
    private DataViewHolder dataViewHolder;

    public DataContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.dataContainerLayout, 0, 0);
            try {
                dataLayoutId = attributes.getResourceId(AttrIds.dataContainerLayoutDataLayout, -1);
            } finally {
                attributes.recycle();
            }
        }
        // Catches both a missing attribute (-1) and missing attrs (0), so construction fails at
        // once.
        if (dataLayoutId <= 0) {
            throw new IllegalArgumentException("dataLayout is required. You must set a layout resource id to this attribute.");
        }
        dataViewHolder = new DataViewHolder(context);
    }

    public View getDataView() {
        return dataViewHolder.dataView;
    }

    public FrameLayout getDefaultView() {
        return dataViewHolder.defaultView;
    }

    private class DataViewHolder {
        public View dataView;
        public FrameLayout defaultView;

        public DataViewHolder(Context context) {
            // Inflated without a parent, so the root's layout_ attributes are dropped and addView
            // gives it default params.
            dataView = View.inflate(context, dataLayoutId, null);
            // Added first, so index 0 is the data view and is the child shown at the start.
            addView(dataView, 0);
            defaultView = new FrameLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            defaultView.setLayoutParams(params);
            addView(defaultView, 1);
        }
    }
}
