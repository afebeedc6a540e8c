/*
 * Holds a single content view and makes it fill the container exactly: onMeasure forces the
 * content to the container's own size, and onLayout places it at the origin. Both leave the
 * content alone until setContent supplies one.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomViewAbove extends ViewGroup {
    private View content;

    public CustomViewAbove(Context context) {
        this(context, null);
    }

    public CustomViewAbove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        if (content != null) content.layout(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A fixed child size makes this an EXACTLY spec, so a 1080 px width becomes EXACTLY 1080.
        final int contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, width);
        final int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0, height);
        if (content != null) content.measure(contentWidth, contentHeight);
    }

    /**
     * Removing the old child first keeps at most one child, and addView rejects a null view.
     */
    public void setContent(View v) {
        if (content != null) {
            removeView(content);
        }
        content = v;
        addView(content);
    }

}
