/*
 * Pads every item of a RecyclerView on all four sides, left and right by the horizontal value and
 * top and bottom by the vertical one. Neighbours therefore end up twice that far apart: 8 px gives
 * 16 px between items and 8 px at the outer edges.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int xSpacing;
    private int ySpacing;

    public SimpleGridSpacingItemDecoration(int spacingInPx) {
        xSpacing = spacingInPx;
        ySpacing = xSpacing;
    }

    public SimpleGridSpacingItemDecoration(int xSpacingInPx, int ySpacingInPx) {
        xSpacing = xSpacingInPx;
        ySpacing = ySpacingInPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = xSpacing;
        outRect.right = xSpacing;
        outRect.bottom = ySpacing;
        outRect.top = ySpacing;
    }
}
