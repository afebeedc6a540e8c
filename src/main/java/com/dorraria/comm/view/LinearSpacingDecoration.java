/*
 * Adds spacing between RecyclerView items along one axis, picked by the orientation field, which
 * starts as vertical. With includeEdge, the first item also gets spacing before it and every item
 * gets spacing after it. Otherwise only the gaps between items are spaced.
 */
package com.dorraria.comm.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性布局间隔
 */
public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int orientation = OrientationHelper.VERTICAL;
    private boolean includeEdge;

    public LinearSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        if (this.orientation == OrientationHelper.HORIZONTAL) {
            if (includeEdge) {
                if (position == 0) {
                    outRect.left = spacing;
                }
                outRect.right = spacing;
            } else {
                if (position < parent.getAdapter().getItemCount() - 1) {
                    outRect.right = spacing;
                }
            }
        } else {
            if (includeEdge) {
                if (position == 0) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Every item except the last gets trailing spacing, so nothing is added after the
                // end of the list; the adapter's item count is read on each call.
                if (position < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = spacing;
                }
            }
        }
    }
}
