/*
 * Turns each row of a topic cursor into one lesson prompt page. The base adapter moves the cursor
 * to a row and calls getItem, which builds the topic from that row. It also passes the row's
 * position and the cursor's row count, so each page knows its place in the set.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseCursorFragmentPagerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class LessonPromptPagerAdapter extends BaseCursorFragmentPagerAdapter {
    private static final String TAG = LessonPromptPagerAdapter.class.getCanonicalName();

    public LessonPromptPagerAdapter(Context context, FragmentManager fragmentManager, Cursor cursor) {
        super(context, fragmentManager, cursor);
    }

    @Override
    public Fragment getItem(Context context, Cursor cursor) {
        return LessonPromptPageFragment.newInstance(new AppContract.Topic(cursor), cursor.getPosition(), cursor.getCount());
    }

    @Override
    public LessonPromptPageFragment getCurrentFragment() {
        // The cast holds because getItem here only ever builds LessonPromptPageFragment pages.
        return (LessonPromptPageFragment) super.getCurrentFragment();
    }
}
