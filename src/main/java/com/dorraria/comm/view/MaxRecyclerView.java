package com.dorraria.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that grows with its items up to 60% of the screen height, then scrolls inside that height
 * (the bottom pickers keep their buttons on screen).
 */
public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer math: 2400px screen height gives 1440px.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        // AT_MOST replaces the parent's height spec, so the list takes its content height up to
        // the cap, whatever the layout asks.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
