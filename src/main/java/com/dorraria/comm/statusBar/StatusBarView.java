/*
 * Measures itself to the system status bar height, read through DimenUtil, while taking its width
 * from the parent's spec as usual.
 */
package com.dorraria.comm.statusBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorraria.comm.util.DimenUtil;

/**
 * An empty view as tall as the status bar, for layouts drawn under it.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getStatusBarHeight(Context context) {
        return DimenUtil.getStatusBarHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. The height is always the status bar height, or 0 when the
        // system dimension can't be found.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight(getContext()));
    }
}
