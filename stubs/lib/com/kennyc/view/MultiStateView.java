// Stand-in for MultiStateView (com.kennyc:multistateview): no Maven registry here serves it.
// A FrameLayout holding one view per state (content, loading, error, empty) that shows only the view of the
// current state. The content view is the child the layout gives it; the others are set with setViewForState.
// All state views stay attached (the hidden ones are GONE), so findViewById reaches into every one of them.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT,
        LOADING,
        ERROR,
        EMPTY
    }

    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        // Attributes are not read here; the library inflates the loading, error and empty layouts
        // and the starting state from its msv_ attributes.
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        if (state == null) {
            throw new IllegalArgumentException("state == null");
        }
        viewState = state;
        updateVisibility();
    }

    /** The view shown for {@code state}, or null when none has been given. */
    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return loadingView;
            case ERROR:
                return errorView;
            case EMPTY:
                return emptyView;
            default:
                return contentView;
        }
    }

    public void setViewForState(View view, ViewState state) {
        setViewForState(view, state, false);
    }

    /** Makes {@code view} the view of {@code state}, replacing the previous one, and optionally switches to it. */
    public void setViewForState(View view, ViewState state, boolean switchToState) {
        View old = getView(state);
        if (old != null && old != view) {
            removeView(old);
        }
        switch (state) {
            case LOADING:
                loadingView = view;
                break;
            case ERROR:
                errorView = view;
                break;
            case EMPTY:
                emptyView = view;
                break;
            default:
                contentView = view;
                break;
        }
        if (view != null && view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        if (switchToState) {
            setViewState(state);
        } else {
            updateVisibility();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child that is not one of the state views is content; the first one is the content view.
        if (contentView == null && !isStateView(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
        updateVisibility();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == contentView) {
            contentView = null;
        } else if (child == loadingView) {
            loadingView = null;
        } else if (child == errorView) {
            errorView = null;
        } else if (child == emptyView) {
            emptyView = null;
        }
    }

    private boolean isStateView(View child) {
        return child == loadingView || child == errorView || child == emptyView;
    }

    private void updateVisibility() {
        View shown = getView(viewState);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            if (isStateView(child)) {
                visible = child == shown;
            } else {
                // Every child the layout gave (the content) follows the CONTENT state.
                visible = viewState == ViewState.CONTENT;
            }
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
