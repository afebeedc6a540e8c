/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout that
 * scrolls, and restyles all of them in updateTabs. The style setters and page changes both end in
 * updateTabs, with the selected index kept in one field. Tabs are created only in bindViewPager,
 * so the pager needs its adapter before binding; setters called earlier just store values for that
 * call. A page change also scrolls the strip toward the new tab, and a tap moves the pager unless
 * justShow is set.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page with the adapter's page title. Type 1 draws the
 * selected tab as a filled circle (circle colour, indicator text colour); the others use the text
 * colour. With justShow the tabs only show the position and don't take taps.
 */
public class CommPagerSlidingTabStrip extends HorizontalScrollView {
    public static final int TYPE_CIRCLE = 1;

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * In sp; it also sets the circle size in updateTabs.
     */
    private int textSize = 14;
    /**
     * Read when a tab is tapped, so it can change after binding, and it needs no restyle.
     */
    private boolean justShow;
    private int type;
    private int textColor = Color.DKGRAY;
    private int indicatorTextColor = Color.WHITE;
    private int circleColor = Color.BLUE;
    /**
     * In pixels: tab side padding, the left margin in circle type, and the gap kept when scrolling
     * to a tab.
     */
    private int tabPadding;
    private boolean smoothScroll;
    private int selected;

    public CommPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabs();
    }

    public void setJustShow(boolean justShow) {
        this.justShow = justShow;
    }

    public void setType(int type) {
        this.type = type;
        updateTabs();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setTabIndiTextColor(int indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        updateTabs();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int padding) {
        this.tabPadding = padding;
        updateTabs();
    }

    /**
     * Builds one tab per page of the pager's adapter and follows its page changes; the listener, if
     * any, hears them too.
     */
    public void bindViewPager(ViewPager pager, boolean smoothScroll, final PagerListener listener) {
        this.viewPager = pager;
        this.smoothScroll = smoothScroll;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Puts the selected tab's left edge tabPadding from the strip's left, clamped
                    // at 0 for the first tabs.
                    smoothScrollTo(Math.max(0, tab.getLeft() - tabPadding), 0);
                }
            }
        });
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
        // Taken from the pager so that the right tab is highlighted before any page change.
        selected = pager.getCurrentItem();
        // Clears the tabs of an earlier binding before rebuilding them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A missing title falls back to the 1-based position, so page 0 shows "1".
            tab.setText(title != null ? title : String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!justShow && viewPager != null) {
                        // Uses the smoothScroll given at binding, so the pager animates or jumps
                        // to match.
                        viewPager.setCurrentItem(position, CommPagerSlidingTabStrip.this.smoothScroll);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        // Circle diameter is textSize + 14 sp in pixels, e.g. a textSize of 14 gives 28 sp, which
        // is 56 px at density 2.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize + 14, getResources().getDisplayMetrics());
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            boolean current = i == selected;
            if (type == TYPE_CIRCLE) {
                // Circle type gives each tab a fixed square and a left margin, replacing the side
                // padding set above, so the round background fits the text.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = size;
                params.height = size;
                params.leftMargin = tabPadding;
                tab.setLayoutParams(params);
                tab.setPadding(0, 0, 0, 0);
                if (current) {
                    // A new oval is made on each update so that a changed circleColor shows.
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(circleColor);
                    tab.setBackground(circle);
                } else {
                    tab.setBackground(null);
                }
            }
            // Only the selected tab in circle type uses indicatorTextColor, to stand out on the
            // filled circle.
            tab.setTextColor(current && type == TYPE_CIRCLE ? indicatorTextColor : textColor);
            // Lets colour or drawable state lists set on the tabs react to the selection.
            tab.setSelected(current);
        }
    }

    /**
     * Hears the page changes of the bound pager.
     */
    public interface PagerListener extends ViewPager.OnPageChangeListener {
    }
}
