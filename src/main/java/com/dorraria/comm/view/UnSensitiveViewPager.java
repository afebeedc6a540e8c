package com.dorraria.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores the touch events it can't follow (a second finger lifted while
 * dragging makes ViewPager throw "pointerIndex out of range"): the event is dropped instead.
 */
public class UnSensitiveViewPager extends ViewPager {

    public UnSensitiveViewPager(Context context) {
        super(context);
    }

    public UnSensitiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false when the event throws leaves the gesture to the children.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // False reports the event as not consumed, and the pager keeps its current page.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
