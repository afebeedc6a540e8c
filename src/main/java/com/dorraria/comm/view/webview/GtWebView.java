package com.dorraria.comm.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells when a scroll reaches its left or right edge, so a pager around it can take
 * the swipe from there.
 */
public class GtWebView extends WebView {

    public interface OnOverScrollListener {
        void onOverScroll();
    }

    private OnOverScrollListener overScrollListener;

    public GtWebView(Context context) {
        super(context);
    }

    public GtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // super runs first so the scroll is applied before the listener hears of it.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedX is true when a horizontal scroll hits the left or right bound. It may fire
        // several times in one drag, and the listener is not told which edge.
        if (clampedX && overScrollListener != null) {
            overScrollListener.onOverScroll();
        }
    }
}
