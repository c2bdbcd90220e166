/*
 * Sets each grid cell's offsets so gaps between columns and rows all equal spacing, with or
 * without outer edges; a row's left and right shares are split by column so neighbouring shares
 * add up to spacing.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Adds even spacing between the cells of a grid
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divides every offset, so it must be above zero.
     */
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // item position
        int position = parent.getChildAdapterPosition(view);
        // item column
        int column = position % spanCount;

        // Example with 3 columns and spacing 30: left/right are 30/10, 20/20, 10/30, so inner gaps
        // are 10+20=30 and outer edges get 30.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same example without edges: 0/20, 10/10, 20/0, giving inner gaps of 30 and no outer
            // edge.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
