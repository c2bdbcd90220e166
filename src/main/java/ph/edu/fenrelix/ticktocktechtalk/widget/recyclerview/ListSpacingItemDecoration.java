/*
 * Adds a gap of the given pixel size before every item of a linear RecyclerView except the first,
 * on its left edge in a horizontal list and on its top edge in a vertical one, so gaps appear only
 * between items.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space, orientation;

    public ListSpacingItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            // Position 0 and NO_POSITION (-1) keep zero offsets; an orientation matching neither
            // constant gets no gap at all.
            if (pos > 0) {
                outRect.left = this.space;
            }
        } else if (this.orientation == LinearLayoutManager.VERTICAL) {
            if (pos > 0) {
                outRect.top = this.space;
            }
        }
    }
}
