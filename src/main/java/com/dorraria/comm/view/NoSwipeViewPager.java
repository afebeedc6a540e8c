/*
 * Makes a ViewPager that ignores swipe gestures until setCanSwipe(true) is called, so pages
 * otherwise change only through calls such as setCurrentItem.
 */
package com.dorraria.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean canSwipe = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the short-circuit skips super entirely, so touches reach the children
        // and the pager never starts a drag.
        return canSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe && super.onTouchEvent(ev);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }
}
