// Placeholder screen of a content that has no item yet (itemId -1).
package ph.edu.fenrelix.ticktocktechtalk.feature.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Tests the placeholder screen that ActivityStarter.goTo opens for a content whose item id is -1.
 * A lesson list for module 1 is started, goTo records the next activity's intent on the list's
 * shadow, and the test builds a MockActivity from that intent. The same list opens the screen
 * twice: Cancel must close it without recording anything, and Done must close it and store content
 * 2 as completed.
 */
@RunWith(RobolectricTestRunner.class)
public class MockActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    /** Opens content 2 of topic 1 ("Breathe") as if it had no item yet. */
    private static MockActivity openWithoutItem(LessonListActivity list) {
        // goTo only records the launch on the list's shadow, so the intent is read back and the
        // activity is built by hand.
        ActivityStarter.goTo(list, new AppContract.Content(2, 1, 10, "Breathe", -1, 2), null, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        MockActivity mock = Robolectric.buildActivity(MockActivity.class, intent).setup().get();
        // The 300 ms of idle lets work posted during setup run before the screen is checked.
        HostSupport.idle(300);
        return mock;
    }

    @Test
    public void doneRecordsTheContentFinishedAndCancelJustCloses() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));

        MockActivity mock = openWithoutItem(list);
        // The title is set by the screen itself, since it appears on the faux action bar of
        // MockActivity, not of the list.
        assertEquals("World 1-2", LessonListActivityTest.text(mock, R.id.faux_action_bar_tv_title));
        mock.findViewById(R.id.mock_activity_b_cancel).performClick();
        assertTrue(mock.isFinishing());
        // Cancel must not leave a completion row, so the second opening starts from content 2
        // being unfinished.
        assertFalse(CompletedContentManager.exists(resolver, 2));

        mock = openWithoutItem(list);
        mock.findViewById(R.id.mock_activity_b_done).performClick();
        // Idle before the checks so that any work Done posts has run.
        HostSupport.idle(300);
        assertTrue(mock.isFinishing());
        assertTrue(CompletedContentManager.exists(resolver, 2));
    }
}
