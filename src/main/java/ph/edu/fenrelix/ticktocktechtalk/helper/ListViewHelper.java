package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.view.View;
import android.widget.AbsListView;

public class ListViewHelper {

    /**
     * Returns the view associated with the given adapter position.
     * If the specified position is not in the range of the currently visible views,
     * the view is created by the adapter.
     *
     * @param position the adapter position of the view
     * @param listView the list the view belongs to
     * @return View associated with the given adapter position, or null for an invalid position
     */
    public static View getViewByPosition(int position, AbsListView listView) {
        // INVALID_POSITION is -1.
        if (position == AbsListView.INVALID_POSITION)
            return null;

        final int firstListIndex = listView.getFirstVisiblePosition();
        // For example, first visible position 10 with 5 children gives a last visible position of
        // 14.
        final int lastListItem = listView.getChildCount() + firstListIndex - 1;

        // position is outside the range of the currently displayed children
        if (position < firstListIndex || position > lastListItem) {
            // With a null convertView, the adapter builds a new view that is not one of the list's
            // children.
            return listView.getAdapter().getView(position, null, listView);
        }

        // compute child index from adapter
        final int childIndex = position - firstListIndex;
        return listView.getChildAt(childIndex);
    }
}
