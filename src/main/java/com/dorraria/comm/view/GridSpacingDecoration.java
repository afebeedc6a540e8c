/*
 * Gives each RecyclerView grid cell offsets so that columns share the horizontal spacing evenly
 * and rows are separated by edgeSpacing. The column comes from the adapter position modulo
 * spanCount, which treats every item as one column wide.
 */
package com.dorraria.comm.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 九宫格间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int edgeSpacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, int edgeSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30, so
        // every gap between neighbours and both outer edges total 30.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            //第一行spacing
            if (position < spanCount) {
                outRect.top = edgeSpacing;
            }
            //每一项的spacing
            outRect.bottom = edgeSpacing;
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0, so neighbours still sum
            // to 30 and the outer edges get nothing.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = edgeSpacing; // item top
            }
        }
    }
}
