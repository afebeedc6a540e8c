/*
 * Hosts one content child and lets a vertical drag pull it down to reveal a band of space above
 * it, then settles it fully open or fully closed. Touches pass through dispatchTouchEvent, which
 * tracks the down point, velocity and drag state, moves the child's scroll offset by hand while a
 * drag is under way, and otherwise hands the event to the normal dispatch. On release a Scroller
 * is started from the current offset and a self-reposting Runnable copies its position onto the
 * child each frame until it finishes. A TouchChecker must be set before any of this happens, and
 * setTopSpanHeight2 sets how far the child may be pulled.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;

public class FeedSearchAnswerView extends RelativeLayout {
    private static final String TAG = FeedSearchAnswerView.class.getSimpleName();

    private VelocityTracker velocityTracker;

    // Position of the initial down, used to determine if this is
    // a drag or not.
    private float downX, downY;

    /**
     * Greatest pull-down distance in pixels. The child's scroll Y is kept between -topSpanHeight
     * (fully open) and 0 (closed).
     */
    private int topSpanHeight = 180;

    // The id of the pointer that is dragging.
    private int activePointerId = -1;

    // Variables for computing scrolling and velocity.
    private float lastY;
    // Fractional scrolling left over from the last move.
    // Used to slowly accumulate scrolling when we can't scroll by whole
    // pixels.
    private float scrollRemainder;

    // Used to track if a drag is underway.
    private boolean isBeingDragged;
    // The minimum velocity for a fling in pixels/second.
    private int minFlingVelocity;

    // The maximum velocity we will fling at.
    private int maxFlingVelocity;

    // The distance a touch must move before it counts as a drag, in pixels.
    private int touchSlop;
    private Scroller scroller;
    private Runnable scrollRunnable;
    /**
     * Quintic ease-out, (t - 1)^5 + 1: t = 0 gives 0, t = 1 gives 1, and t = 0.5 already gives
     * 0.96875, so settle animations start fast and slow down at the end.
     */
    private final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            final float result = t * t * t * t * t + 1.0f;
            return result;
        }
    };
    /**
     * The only child, filling this view. A negative scroll Y shifts its drawing down, which opens
     * the gap above it.
     */
    private CustomViewAbove contentView;

    private float density;
    /**
     * While null, touches get the default dispatch and nothing is pulled. When it reports touches
     * as not allowed, every event is consumed and never reaches the children.
     */
    private TouchChecker touchChecker;
    private int titleBarHeight;
    private int extraPadding;
    private TouchDownListener touchDownListener;

    public interface TouchDownListener {
        void onTouchDown();
    }


    public FeedSearchAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedSearchAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The Scroller runs in positive distances (0 closed, topSpanHeight open), so its value is
        // negated before being applied to the child. The Runnable reposts itself each frame and
        // stops once the Scroller finishes or is force-finished by a new touch.
        scrollRunnable = new Runnable() {
            public void run() {
                if (scroller.isFinished()) {
                    return;
                }
                scroller.computeScrollOffset();
                int curY = scroller.getCurrY();
                contentView.scrollTo(0, -curY);
                post(this);
            }
        };
        final ViewConfiguration configuration = ViewConfiguration.get(
                getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        // Fling threshold in pixels per second, scaled by density; at density 3 this is 1500 px/s.
        minFlingVelocity = (int) (500 * density);
        scroller = new Scroller(context, scrollInterpolator);

        contentView = new CustomViewAbove(context);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Together with extraPadding, subtracted from the image height in setTopSpanHeight2 to
        // size the pull range.
        titleBarHeight = DimenUtil.dp2px(ContextUtils.getAppContext(), 88.0F);
        extraPadding = DimenUtil.dp2px(ContextUtils.getAppContext(), 6.0F);
        Logger.log(TAG, "FeedSearchAnswerView() called with: mTouchSlop = [" + touchSlop
                        + "], titleBarHeight = [" + titleBarHeight + "]"
                        + ", mDensity = [" + density + "]");
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Measured from the down point, not the last move, so small moves add up until the slop is
     * passed. A drag starts only when vertical travel beats horizontal travel and exceeds
     * touchSlop.
     */
    private void checkDragDirection(float currentX, float currentY) {
        int dx = (int) Math.abs(currentX - downX);
        int dy = (int) Math.abs(currentY - downY);
        if (dy > dx && dy > touchSlop) {
            isBeingDragged = true;
        } else {
            isBeingDragged = false;
        }
    }

    /**
     * Finger motion is turned into a scroll delta, clamped to the pull range. Moving down gives a
     * negative dy and opens further. Example: offset -100, lastY 400, y 430, remainder 0.3 gives
     * dy -29.7 and target -129, which is in range, so the child scrolls by -29 and -0.7 is kept
     * for the next move.
     */
    private void moveAboveView2(float y) {
        final float dy = lastY + this.scrollRemainder - y;
        int scrollY = contentView.getScrollY();
        int to = scrollY + (int) dy;
        Logger.log(TAG, "moveAboveView() called with: to = [" + to + "], topSpanHeight: " + topSpanHeight);
        // Past either end the offset snaps to the limit instead of moving by the delta. The
        // remainder is left unchanged in these two branches.
        if (to > 0) {
            if (contentView.getScrollY() != 0)
                contentView.scrollTo(0, 0);
        } else if (to < -topSpanHeight) {
            contentView.scrollTo(0, -topSpanHeight);
        } else {
            if (Math.abs(dy) >= 1) {
                int dyInt = (int) dy;
                contentView.scrollBy(0, dyInt);
                // The fraction lost when casting to int is kept, so slow drags of under a pixel
                // per event still add up to movement.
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
        if (touchChecker == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (!touchChecker.isTouchAllowed()) {
            return true;
        }
        final int action = ev.getAction();
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                downX = ev.getX();
                downY = ev.getY();
                if (touchDownListener != null)
                    touchDownListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentX = ev.getX();
                final float currentY = ev.getY();

                // A MOVE with no pointer recorded, for example after the last gesture's reset
                // without a new DOWN reaching here, is set up as if it were the down.
                if (activePointerId == -1) {
                    scroller.forceFinished(true);
                    activePointerId = ev.getPointerId(0);
                    lastY = ev.getY();
                    downX = ev.getX();
                    downY = ev.getY();
                    if (touchDownListener != null)
                        touchDownListener.onTouchDown();
                }

                if (isBeingDragged) {
                    // Once the child is partly open, every vertical move is consumed here,
                    // whatever the inner content's state.
                    if (contentView.getScrollY() != 0) {
                        moveAboveView2(currentY);
                        return true;
                    }
                    if (touchChecker.isContentAtTop()) {
                        // When closed and the finger moves up, the event goes to the child so its
                        // own content can scroll. Pulling down only starts when the checker says
                        // the content is at its top.
                        if (contentView.getScrollY() == 0 && currentY < lastY) {
                            lastY = currentY;
                            return super.dispatchTouchEvent(ev);
                        }
                        moveAboveView2(currentY);
                        return true;
                    } else {
                        // Inner content is not at its top, so it keeps the gesture and nothing is
                        // pulled.
                        lastY = currentY;
                        return super.dispatchTouchEvent(ev);
                    }

                } else {
                    // Until a drag is recognised, moves reach the children unchanged, and lastY
                    // follows the finger so the first pull step has no jump.
                    checkDragDirection(currentX, currentY);
                    lastY = currentY;
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Taken before the reset, because the open animations below only run if this
                // gesture was a drag.
                boolean isDragging = isBeingDragged;
                isBeingDragged = false;

                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                final int pointerId = activePointerId;

                // Positive Y velocity means the finger was moving down, towards opening. A fling
                // needs speed over minFlingVelocity and more vertical than horizontal speed.
                final int initialVelocity = (int) velocityTracker.getYVelocity(pointerId);
                final int xVel = (int) velocityTracker.getXVelocity(pointerId);
                final boolean flingVelOk = Math.abs(initialVelocity) > minFlingVelocity;
                final boolean isVertical = Math.abs(initialVelocity) > Math.abs(xVel);
                boolean isFling = flingVelOk && isVertical;
                final int topImgHeight = topSpanHeight;
                recycleVelocityTracker();
                activePointerId = -1;

                // Settling only happens when the child is partly open. A fling picks the
                // direction; otherwise the halfway point does. Opening needs isDragging, while
                // closing does not.
                if (contentView.getScrollY() != 0) {
                    int scrollY = Math.abs(contentView.getScrollY());
                    if (isFling) {
                        if (initialVelocity > 0) {
                            if (isDragging) {
                                scroller.forceFinished(true);
                                // Animates from the current distance to topImgHeight, so delta =
                                // topImgHeight - scrollY. For example, 60 open of 180 runs +120
                                // over 333 ms.
                                scroller.startScroll(0, scrollY, 0, topImgHeight - scrollY, 333);
                                post(scrollRunnable);
                                // Returning here means super never sees this UP or CANCEL, so
                                // children do not get the release while the settle runs.
                                return false;
                            }
                        } else {
                            if (scrollY != 0) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, scrollY, 0, -scrollY, 333);
                                post(scrollRunnable);
                                return false;
                            }
                        }

                    } else {
                        // Slow release: at least half open settles open. With topImgHeight 180, an
                        // offset of 95 gives 190 >= 180 and opens over 500 ms, while 85 closes.
                        if (scrollY * 2 >= topImgHeight) {
                            if (isDragging) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, scrollY, 0, topImgHeight - scrollY, 500);
                                post(scrollRunnable);
                                return false;
                            }
                        } else {
                            if (scrollY != 0) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, scrollY, 0, -scrollY, 500);
                                post(scrollRunnable);
                                return false;
                            }
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Animates from the current pull distance back to closed over 1000 ms and stops any settle
     * already running.
     */
    public void collapse2() {
        int scrollY = Math.abs(contentView.getScrollY());
        Logger.log(TAG, "collapse() called scrollY: " + scrollY);
        scroller.forceFinished(true);
        scroller.startScroll(0, scrollY, 0, -scrollY, 1000);
        post(scrollRunnable);
    }

    public void setTopSpanHeight2(int topImgHeight, boolean collapse) {
        // The pull range is the image height minus the title bar and padding, floored at 0. At
        // density 2 these are 176 and 12 px, so an image 500 px tall gives 312.
        this.topSpanHeight = Math.max(topImgHeight - titleBarHeight - extraPadding, 0);
        Logger.log(TAG, "setTopSpanHeight() called with: topSpanHeight = [" + this.topSpanHeight + "], topImgHeight = [" + topImgHeight + "]"
                + ", titleBarHeight: " + titleBarHeight);
        // Jumps straight to the fully pulled position with no animation. A settle already running
        // keeps going.
        if (collapse)
            contentView.scrollTo(0, -this.topSpanHeight);

    }

    /**
     * isContentAtTop decides whether a downward drag may start pulling, and isTouchAllowed false
     * makes this view swallow all touches.
     */
    public interface TouchChecker {
        boolean isContentAtTop();

        boolean isTouchAllowed();
    }

    public void setChecklister(TouchChecker checker) {
        this.touchChecker = checker;
    }

    public void setContent(View view) {
        contentView.setContent(view);
    }

    public void setLisenter(TouchDownListener listener) {
        this.touchDownListener = listener;
    }
}
