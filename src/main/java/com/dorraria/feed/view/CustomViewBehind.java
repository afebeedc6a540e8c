/*
 * Hosts one content view, sized and placed to fill its own bounds, and adds a switch that decides
 * whether touches reach that content. setChildrenEnabled sets a flag that both touch methods read
 * on each event, so it can be flipped at any time.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CustomViewBehind extends ViewGroup {
    private View content;
    /**
     * Defaults to false, so until it is enabled the container swallows every touch meant for its
     * content.
     */
    private boolean childrenEnabled;

    public CustomViewBehind(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while disabled takes each event away from the child, including the
        // initial down.
        return !childrenEnabled;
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
        final int contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, width);
        final int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0, height);
        if (content != null) content.measure(contentWidth, contentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled the event is consumed here too, so it is not passed on to views behind
        // this one.
        return !childrenEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setChildrenEnabled(final boolean enabled) {
        childrenEnabled = enabled;
    }

    public void setContent(View v) {
        if (content != null) this.removeView(content);
        content = v;
        addView(content);
    }
}
