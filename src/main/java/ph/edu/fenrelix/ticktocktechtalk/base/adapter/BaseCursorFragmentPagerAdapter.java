package ph.edu.fenrelix.ticktocktechtalk.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter with one page per row of a cursor. Subclasses build the page of the row the
 * cursor is moved to.
 */
public abstract class BaseCursorFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected Context context;
    protected Cursor cursor;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    public BaseCursorFragmentPagerAdapter(Context context, FragmentManager fragmentManager, Cursor cursor) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.cursor = cursor;
    }

    /**
     * Builds the page of the cursor's current row.
     */
    public abstract Fragment getItem(Context context, Cursor cursor);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        cursor.moveToPosition(position);
        return getItem(context, cursor);
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt from the new rows when the cursor changes.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A recreated screen's fragment manager brings back the pages that the state names. A
        // dialog shown again gets a new, empty one; its pages are rebuilt from the cursor.
        if (!fragmentManager.getFragments().isEmpty()) {
            super.restoreState(state, loader);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /**
     * @return the page shown, or null before any page is shown
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * @return the position of the cursor, or -1 without a cursor
     */
    public int getCursorPosition() {
        return cursor == null ? -1 : cursor.getPosition();
    }

    /**
     * Replaces the cursor without closing the old one, and returns the old one.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    /**
     * Replaces the cursor and closes the old one.
     */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null && oldCursor != newCursor) {
            oldCursor.close();
        }
    }
}
