/*
 * Makes a scroll container whose single child holds a header at index 0 and a list container at
 * index 1, and coordinates it with a vertically scrolling RecyclerView inside that list container.
 * Upward drags coming from the nested list are first spent collapsing the header until only the
 * title-bar height is left. The list container is sized to this view's height minus that title
 * bar. fling() records the velocity and onScrollChanged adds up the scroll travel. When a scroll
 * reaches the bottom, the part of the fling distance not yet covered here is turned back into a
 * velocity through FlingCalculator and handed to the RecyclerView.
 */
package com.dorraria.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraria.comm.statusBar.StatusBarView;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;

import java.util.Objects;

// 嵌套滚动的差值滚动
public class NestedScrollLayout extends NestedScrollView {
    ViewGroup headerContainer;
    ViewGroup listContainer;
    /**
     * Sum of every scroll delta since the bottom was last reached, drags included, not only fling
     * motion; cleared in dispatchChildFling2.
     */
    int consumedScrollDistance;
    /**
     * Last fling velocity toward the bottom; zero means there is nothing to pass on to the list.
     */
    int pendingFlingVelocity;
    NestedScrollLayout.FlingCalculator flingCalculator;

    /**
     * Pixel height left visible at the top when the header is collapsed; starts as 50dp plus the
     * status bar height.
     */
    private int titleBarHeight;
    private NestedScrollLayout.ScrollListener scrollListener;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        titleBarHeight = DimenUtil.dp2px(context, 50) + StatusBarView.getStatusBarHeight(context);
        flingCalculator = new NestedScrollLayout.FlingCalculator(getContext());
        setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The largest scroll offset is the child height minus this view's height, so equality
        // means the bottom was just reached; the dispatch clears the counter before this step's
        // delta is added, so the final step starts the next count.
        if (scrollY == getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            dispatchChildFling2();
        }
        consumedScrollDistance += scrollY - oldScrollY;

        if (scrollListener != null) scrollListener.onScrolled(scrollY, oldScrollY);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // Upward (negative) velocities are stored as 0, so only a fling toward the bottom can be
        // handed on to the list.
        pendingFlingVelocity = Math.max(velocityY, 0);
    }

    private void dispatchChildFling2() {
        Logger.debug("NestedScrollLayout", "dispatchChildFling() called with: mVelocityY = [" + pendingFlingVelocity + "]");
        if (pendingFlingVelocity != 0) {
            double nestedScrollViewFlingDistance = flingCalculator.getFlingDistance(pendingFlingVelocity);
            // Example: if the recorded velocity would travel 3000 px and this view scrolled 1800
            // px before reaching the bottom, the list is flung with the velocity that covers the
            // remaining 1200 px.
            if (nestedScrollViewFlingDistance > consumedScrollDistance) {
                RecyclerView recyclerView = getChildRecyclerView2(listContainer);
                if (recyclerView != null)
                    recyclerView.fling(0, flingCalculator.getVelocityForDistance(nestedScrollViewFlingDistance - consumedScrollDistance));
            }
        }
        // Both values are cleared even when nothing was handed on, so each arrival at the bottom
        // starts a fresh count.
        consumedScrollDistance = 0;
        pendingFlingVelocity = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerContainer = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
        listContainer = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
            // Leaving the title-bar height uncovered lets the list fill exactly the space below
            // the title bar once the header has scrolled away; the catch covers a null container
            // or missing layout params.
            layoutParams.height = getMeasuredHeight() - titleBarHeight;
            listContainer.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.log("onMeasure() called with: e = [" + e + "]");
            e.printStackTrace();
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int headerHeight = headerContainer.getMeasuredHeight() - titleBarHeight;
        // dy > 0 means the content is being pushed up; downward moves, and moves after the header
        // has collapsed, are left to the child, since super is not called.
        boolean hiddenTop = dy > 0 && getScrollY() < headerHeight;

        if (hiddenTop) {
            scrollBy(0, dy);
            // The whole dy is reported as consumed, so the child does not scroll during this step.
            consumed[1] = dy;
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView whose layout manager scrolls
     * vertically; a RecyclerView that fails this is searched in turn. A RecyclerView with no
     * layout manager makes requireNonNull throw, which ends the whole search with null.
     */
    private RecyclerView getChildRecyclerView2(ViewGroup view) {
        try {
            for (int i = 0; i < view.getChildCount(); i++) {
                View childAt = view.getChildAt(i);
                if (childAt instanceof RecyclerView) {
                    if (Objects.requireNonNull(((RecyclerView) childAt).getLayoutManager()).canScrollVertically()) {
                        return (RecyclerView) childAt;
                    }
                }

                if (view.getChildAt(i) instanceof ViewGroup) {
                    RecyclerView recyclerView = getChildRecyclerView2((ViewGroup) view.getChildAt(i));
                    if (recyclerView != null && Objects.requireNonNull(recyclerView.getLayoutManager()).canScrollVertically()) {
                        return recyclerView;
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("NestedScrollLayout", "getChildRecyclerView() called with: e = [" + e + "]");
        }
        return null;
    }

    public void setListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setTitleBarHeight(int alpha) {
        titleBarHeight = alpha;
        // invalidate only redraws; the new height reaches listContainer on the next measure pass
        // and is used by the next nested pre-scroll.
        invalidate();
    }

    public interface ScrollListener {
        void onScrolled(int y, int oldY);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static class FlingCalculator {
        /**
         * log(0.78)/log(0.9) is about 2.36, so decay/(decay - 1) is about 1.74, and fling distance
         * grows faster than linearly with velocity.
         */
        private final float decay = (float) (Math.log(0.78) / Math.log(0.9));
        private final float scrollFriction = ViewConfiguration.getScrollFriction();
        private final float physicalCoeff;

        public FlingCalculator(Context context) {
            // Scales with screen density, so the same velocity yields a proportionally longer
            // pixel distance on denser screens.
            physicalCoeff =
                    context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
        }

        private double getSplineDeceleration(int velocity) {
            return Math.log(Math.abs(velocity) * 0.35f / (scrollFriction * physicalCoeff));
        }

        private double getSplineVelocity(double distance) {
            return (decay - 1.0) * Math.log(distance / (scrollFriction * physicalCoeff)) / decay;
        }

        /**
         * distance = friction * coeff * exp(decay/(decay-1) * ln(|v| * 0.35 / (friction *
         * coeff))), so the sign of the velocity is ignored; the caller only passes non-zero
         * values.
         */
        public double getFlingDistance(int velocity) {
            double l = getSplineDeceleration(velocity);
            double decelMinusOne = decay - 1.0;
            return scrollFriction * physicalCoeff * Math.exp(decay / decelMinusOne * l);
        }

        /**
         * Exact inverse of getFlingDistance: solving its formula for |v| gives friction * coeff /
         * 0.35 * exp((decay-1)/decay * ln(distance / (friction * coeff))), apart from int
         * truncation.
         */
        public int getVelocityForDistance(double distance) {
            double l = getSplineVelocity(distance);
            return Math.abs(
                    (int) (Math.exp(l) * scrollFriction * physicalCoeff / 0.35f));
        }
    }

}
