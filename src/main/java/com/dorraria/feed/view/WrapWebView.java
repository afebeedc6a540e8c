/*
 * Stacks two full-size frames and lets an upward drag slide the front content up while the back
 * content slides into view from below, then springs both back when the finger lifts.
 * dispatchTouchEvent decides per move whether to handle the drag itself or pass it to the
 * children, and moveContent keeps both frames' scroll offsets a fixed bottomHeight apart. On
 * release a Scroller animates the front offset back to 0, and a reposting Runnable applies it to
 * both frames each frame. A TouchChecker must be set for any of this to happen.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorraria.comm.util.Logger;

public class WrapWebView extends RelativeLayout {
    private static final String TAG = WrapWebView.class.getSimpleName();

    private VelocityTracker velocityTracker;

    // Position of the initial down, used to determine if this is
    // a drag or not.
    private float downY;

    /**
     * Greatest upward pull in pixels. The front scroll Y stays within 0..bottomHeight, and the
     * back frame sits at that value minus bottomHeight.
     */
    private int bottomHeight = 900;

    // Variables for computing scrolling and velocity.
    private float lastY;
    // Fractional scrolling left over from the last move.
    // Used to slowly accumulate scrolling when we can't scroll by whole
    // pixels.
    private float scrollRemainder;

    // Used to track if a drag is underway.
    private boolean isBeingDragged;

    // The distance a touch must move before it counts as a drag, in pixels.
    private int touchSlop;
    private Scroller scroller;
    private Runnable scrollRunnable;
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            final float result = t * t * t * t * t + 1.0f;
            return result;
        }
    };
    /**
     * Added last, so it draws over backContainer. A positive scroll Y moves its content up.
     */
    private FrameLayout contentContainer;
    /**
     * Hidden until the first drag. Its scroll starts effectively at -bottomHeight below its
     * resting place and reaches 0 when the front is fully pulled.
     */
    private FrameLayout backContainer;

    private TouchChecker touchChecker;


    public WrapWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Moves both frames together so the back content stays stuck to the bottom edge of the
        // front content during the spring-back.
        scrollRunnable = new Runnable() {
            public void run() {
                if (scroller.isFinished()) {
                    return;
                }
                scroller.computeScrollOffset();
                int curY = scroller.getCurrY();
                contentContainer.scrollTo(0, curY);
                backContainer.scrollTo(0, curY - bottomHeight);
                post(this);
            }
        };
        final ViewConfiguration configuration = ViewConfiguration.get(
                getContext());
        scroller = new Scroller(context, scrollInterpolator);
        touchSlop = configuration.getScaledTouchSlop();
        backContainer = new FrameLayout(context);
        backContainer.setVisibility(View.INVISIBLE);
        this.addView(backContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(context);
        this.addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Unlike a direction check, only vertical distance from the down point is tested, so a drag
     * starts once it passes touchSlop either way.
     */
    private void updateDragState(float currentY) {
        int dy = (int) Math.abs(currentY - downY);
        isBeingDragged = dy > touchSlop;
    }

    /**
     * Moving the finger up gives a positive dy and pulls further. Example: bottomHeight 900,
     * offset 300, lastY 500, y 480 gives dy 20 and target 320, so the front scrolls to 320 and the
     * back to -580.
     */
    private void moveContent(float y) {
        final float dy = lastY + this.scrollRemainder - y;
        int scrollY = contentContainer.getScrollY();
        int to = scrollY + (int) dy;
        // Overshooting either end snaps to the limit. At the top limit the back frame is placed
        // fully in view at 0.
        if (to < 0) {
            if (contentContainer.getScrollY() != 0)
                contentContainer.scrollTo(0, 0);
        } else if (to > bottomHeight) {
            contentContainer.scrollTo(0, bottomHeight);
            backContainer.scrollTo(0, 0);
        } else {
            if (Math.abs(dy) >= 1) {
                int dyInt = (int) dy;
                contentContainer.scrollBy(0, dyInt);
                int s = contentContainer.getScrollY();
                backContainer.scrollTo(0, s - bottomHeight);
                scrollRemainder = dy - dyInt;
            }
        }
        lastY = y;
    }


    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no checker set, all touches get the default dispatch and nothing is pulled.
        if (touchChecker == null) {
            return super.dispatchTouchEvent(ev);
        }
        final int action = ev.getAction();
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentY = ev.getY();
                if (isBeingDragged) {
                    // The back frame is revealed on the first drag move and is not hidden again
                    // here.
                    if (backContainer.getVisibility() != View.VISIBLE) {
                        backContainer.setVisibility(View.VISIBLE);
                    }
                    // Once pulled, every move is consumed so the two frames follow the finger.
                    if (contentContainer.getScrollY() != 0) {
                        moveContent(currentY);
                        return true;
                    }
                    // isTouchAllowed gates the start of a pull. When it is false the children keep
                    // the gesture.
                    if (touchChecker.isTouchAllowed()) {
                        // Not pulled and the finger is moving down, so the event goes to the
                        // children.
                        if (contentContainer.getScrollY() == 0 && currentY > lastY) {
                            lastY = currentY;
                            return super.dispatchTouchEvent(ev);
                        }
                        moveContent(currentY);
                        return true;
                    } else {
                        lastY = currentY;
                        return super.dispatchTouchEvent(ev);
                    }

                } else {
                    // Before the drag is recognised, moves pass through, and lastY follows the
                    // finger so the first pull step starts from the latest position.
                    updateDragState(currentY);
                    lastY = currentY;
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the drag state so the next gesture starts clean, including the carried
                // fraction.
                isBeingDragged = false;
                lastY = 0;
                downY = 0;
                this.scrollRemainder = 0;
                // Any pull always springs back to 0 over 300 ms. Velocity is tracked but never
                // used to choose a direction.
                if (contentContainer.getScrollY() != 0) {
                    scroller.forceFinished(true);
                    scroller.startScroll(0, contentContainer.getScrollY(), 0, -(contentContainer.getScrollY()), 300);
                    post(scrollRunnable);
                }
                recycleVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the front content is not pulled up at all.
     */
    public boolean isAtTop() {
        return contentContainer.getScrollY() == 0;
    }

    /**
     * Replaces any earlier back view. It is pinned to the bottom with its own height, so it rises
     * into view from the bottom edge.
     */
    public void setBackContent(View view) {
        if (backContainer.getChildCount() > 0)
            backContainer.removeAllViews();
        backContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Only changes the limit and the spacing used from the next move or animation frame. The
     * current offsets are not moved.
     */
    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        Logger.log(TAG, "setBottomHeight() called with: bottomHeight = [" + bottomHeight + "]");
    }

    /**
     * isTouchAllowed decides whether a drag that has passed the slop may start pulling the content
     * up.
     */
    public interface TouchChecker {
        boolean isTouchAllowed();
    }

    public void setChecklister(TouchChecker checker) {
        this.touchChecker = checker;
    }

    /**
     * Replaces any earlier front view with one that fills the container.
     */
    public void setContent(View view) {
        if (contentContainer.getChildCount() > 0)
            contentContainer.removeAllViews();
        contentContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
