// Quit confirmation of the activity screens (BaseActivityActivity), shown on a multiple-choice quiz.
package ph.edu.fenrelix.ticktocktechtalk.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * The Up shadow below lets the quiz's up button end in a started intent and a finishing quiz,
 * which the tests read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseActivityActivityTest.ShadowNavigateUpActivity.class)
public class BaseActivityActivityTest {

    /**
     * The system's part of Up, which Robolectric leaves undone: the parent of the task is brought
     * to the top with the up Intent and the activity above it is finished.
     */
    @Implements(Activity.class)
    public static class ShadowNavigateUpActivity extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // With CLEAR_TOP, the parent already in the task is brought forward instead of being
            // started again as a new copy. The test reads this intent back through
            // getNextStartedActivity.
            activity.startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
            // Returning true reports to the caller that the navigation took place.
            return true;
        }
    }

    @Before
    public void setUp() {
        // Clearing the static singletons keeps one test's database helper and user from carrying
        // into the next.
        HostSupport.newProcess();
    }

    private static View quitDialog(QuizActivity quiz) {
        // The tag must match the one the activity shows the quit confirmation under. A null result
        // means no dialog is showing.
        DialogFragment dialog = (DialogFragment) quiz.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_QUIT_CONFIRM");
        return dialog == null ? null : dialog.getView();
    }

    /** Opens quiz content 13 from the topic list, through its instruction screen's Start. */
    private static QuizActivity openQuiz() {
        // The quiz is reached in the same order a user takes: module 3's topic list, then the
        // instruction screen, then the quiz. Each activity is built from the intent its
        // predecessor started.
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(3));
        ActivityStarter.goTo(list, ContentManager.find(RuntimeEnvironment.getApplication().getContentResolver(), 13),
                null, false);
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        instruction.findViewById(R.id.instruction_b_start).performClick();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class,
                shadowOf(instruction).getNextStartedActivity()).setup().get();
        // Gives the quiz's loading time to post its results back before the test acts on the
        // screen.
        HostSupport.idle(600);
        return quiz;
    }

    @Test
    public void backAndUpAskFirstCancelStaysAndQuitGoesUpToTheTopicList() {
        QuizActivity quiz = openQuiz();

        quiz.onBackPressed();
        // Showing a DialogFragment commits a fragment transaction that runs later on the main
        // looper, so the looper must run before the dialog can be found.
        HostSupport.idle(300);
        View dialog = quitDialog(quiz);
        assertEquals("Quit this activity?",
                LessonListActivityTest.text(dialog, R.id.activity_quit_confirmation_dialog_tv_title));
        dialog.findViewById(R.id.activity_quit_confirmation_dialog_fl_cancel).performClick();
        HostSupport.idle(300);
        assertNull(quitDialog(quiz));
        assertFalse(quiz.isFinishing());
        // Cancel must neither finish the quiz nor start another screen.
        assertNull(shadowOf(quiz).getNextStartedActivity());

        // Up asks the same question as Back. OK then goes through navigateUpTo, which the shadow
        // turns into a started intent plus finish.
        quiz.findViewById(R.id.faux_action_bar_fl_up).performClick();
        HostSupport.idle(300);
        quitDialog(quiz).findViewById(R.id.activity_quit_confirmation_dialog_fl_ok).performClick();
        HostSupport.idle(300);
        Intent up = shadowOf(quiz).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backTappedTwiceQuicklyShowsOneQuitDialog() {
        QuizActivity quiz = openQuiz();

        // the second tap comes before the first one's dialog is added
        quiz.onBackPressed();
        quiz.onBackPressed();
        HostSupport.idle(300);
        // Counting the fragments by tag catches a second dialog, where findFragmentByTag would
        // still return a single match and hide it.
        assertEquals(1, quiz.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "FRAGMENT_TAG_QUIT_CONFIRM".equals(f.getTag())).count());
        quitDialog(quiz).findViewById(R.id.activity_quit_confirmation_dialog_fl_cancel).performClick();
        HostSupport.idle(300);
        assertNull(quitDialog(quiz));

        // once closed, Back asks again
        quiz.onBackPressed();
        HostSupport.idle(300);
        // A title after reopening shows that the guard against repeats is reset once the dialog
        // has closed.
        assertEquals("Quit this activity?", LessonListActivityTest.text(quitDialog(quiz),
                R.id.activity_quit_confirmation_dialog_tv_title));
        assertFalse(quiz.isFinishing());
    }
}
