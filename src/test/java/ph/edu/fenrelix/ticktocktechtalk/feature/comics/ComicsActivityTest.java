// Comics content (type 3): its panels in a grid, finished by scrolling to the end.
package ph.edu.fenrelix.ticktocktechtalk.feature.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Opens comics content 18 from module 1's lesson list through ActivityStarter.goTo and builds the
 * comics screen from the intent it starts. The test checks the grid's two columns and its panels'
 * image files in order, and that the content is marked completed only after the grid has been
 * scrolled to its end. swipeUp scrolls by feeding the grid a touch gesture made by hand, then
 * gives the looper 3000 ms to settle.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicsActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    /** A finger drawn up the view, as a user scrolls down. */
    private static void swipeUp(RecyclerView v) {
        // All events share the down time t, so the grid reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // The finger starts 10 px above the bottom; ten moves 16 ms apart climb 40 px each, 400 px
        // in 160 ms, and it lifts at 176 ms at the same 400 px.
        float y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y - 400, 0));
        // 3000 ms of looper time lets any fling run out before the grid is checked.
        HostSupport.idle(3000);
    }

    @Test
    public void panelsShowInOrderAndScrollingToTheEndFinishesTheComic() {
        Application app = RuntimeEnvironment.getApplication();
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        ActivityStarter.goTo(list, ContentManager.find(app.getContentResolver(), 18), null, false);
        // The intent goTo starts is used to build the comics screen straight away.
        Intent intent = shadowOf(list).getNextStartedActivity();
        ComicsActivity comics = Robolectric.buildActivity(ComicsActivity.class, intent).setup().get();
        HostSupport.idle(600);

        assertEquals("First Impressions", LessonListActivityTest.text(comics, R.id.faux_action_bar_tv_title));
        RecyclerView grid = comics.findViewById(R.id.comics_activity_rv);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> panels = new ArrayList<>();
        // Every panel must be laid out, or findViewHolderForAdapterPosition gives null.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // a tap on a panel does nothing but move the adapter's cursor to the panel's row
            BaseRecyclerAdapter.BaseItemViewHolder holder =
                    (BaseRecyclerAdapter.BaseItemViewHolder) grid.findViewHolderForAdapterPosition(i);
            holder.itemView.performClick();
            panels.add(((AppContract.ComicPanel) holder.getModel()).getImageFilePath());
        }
        assertEquals(Arrays.asList("impression_1.png", "impression_2.png", "impression_3.png"), panels);
        // Before the swipe the content is not completed and the grid can still scroll down.
        assertFalse(CompletedContentManager.exists(app.getContentResolver(), 18));
        assertTrue(grid.canScrollVertically(1));

        swipeUp(grid);
        // Once the grid cannot scroll further down, content 18 is recorded as completed.
        assertFalse(grid.canScrollVertically(1));
        assertTrue(CompletedContentManager.exists(app.getContentResolver(), 18));
    }
}
