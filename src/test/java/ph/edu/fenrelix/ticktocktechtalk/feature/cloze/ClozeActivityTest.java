// Cloze passage (content type 11), started through the instruction screen, with its results file.
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest.completed;
import static ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest.drawableRes;
import static ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest.resultRows;
import static ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest.text;
import static ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest.user;
import static ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest.waitFor;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivityTest;

/**
 * Starts the cloze through the instruction screen using QuizActivityTest's helpers, then checks
 * the marking, the results file and the results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")   // a phone's screen, as in QuizActivityTest
public class ClozeActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, as do the spinner settings below.
        HostSupport.newProcess();
        // Robolectric's spinner otherwise reports a selection at once, without the selected view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Cleared after each test so the system property does not reach later tests run in the
        // same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The row of the blank with this number, as shown on screen. */
    private static View blank(Activity a, int number) {
        RecyclerView rv = a.findViewById(R.id.cloze_items_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The number's text still matches after marking, when the view is GONE.
            if (((TextView) row.findViewById(R.id.cloze_item_tv_seq_num)).getText().toString().equals(String.valueOf(number)))
                return row;
        }
        throw new AssertionError("no blank " + number);
    }

    private static void choose(Activity a, int number, int position) {
        ((Spinner) blank(a, number).findViewById(R.id.cloze_item_s_choices)).setSelection(position);
        // The wait lets the selection listener run before the next step reads the submit button.
        HostSupport.idle(100);
    }

    @Test
    public void clozeMarksTheBlanksAndSixtyPercentFinishesIt() throws Exception {
        // Content 8 is the cloze; completed(8) below reads its completion count.
        ActivityController<? extends Activity> started = QuizActivityTest.startThroughInstruction(8);
        Activity cloze = started.get();   // cloze 1, five blanks
        // Loading is asynchronous; the wait ends once blank 5 has its 6 entries, 5 choices plus
        // the empty one.
        waitFor(() -> ((Spinner) blank(started.get(), 5).findViewById(R.id.cloze_item_s_choices)).getCount() == 6);
        String passage = text(cloze, R.id.cloze_questionnaire_tv);
        // Each blank is written as its number in brackets with two non-breaking spaces on each
        // side.
        assertTrue(passage.startsWith("What can be asked about the company:\nHow does this company define and measure \u00A0\u00A0(1)\u00A0\u00A0?"));
        assertTrue(passage.endsWith("How will I be \u00A0\u00A0(5)\u00A0\u00A0?"));
        Spinner first = blank(cloze, 1).findViewById(R.id.cloze_item_s_choices);
        String[] choices = new String[first.getCount()];
        // Column 1 of each cursor row holds the choice text.
        for (int i = 0; i < choices.length; i++) choices[i] = ((Cursor) first.getItemAtPosition(i)).getString(1);
        // The empty entry at position 0 means no choice yet.
        assertEquals(Arrays.asList("", "changed", "success", "challenges", "trained", "hear back"), Arrays.asList(choices));

        View submit = cloze.findViewById(R.id.cloze_b_submit);
        assertEquals("Submit", text(cloze, R.id.cloze_b_submit));
        // 1, 2 and 4 right; 3 and 5 wrong
        int[] picks = {2, 1, 1, 5, 2};
        for (int n = 1; n <= 4; n++) choose(cloze, n, picks[n - 1]);
        // Submit stays disabled until every blank has a non-empty choice.
        assertFalse(submit.isEnabled());
        choose(cloze, 5, picks[4]);
        assertTrue(submit.isEnabled());
        // Going back to the empty choice disables Submit again.
        choose(cloze, 2, 0);   // back to the empty choice
        assertFalse(submit.isEnabled());
        choose(cloze, 2, picks[1]);
        assertTrue(submit.isEnabled());

        submit.performClick();
        HostSupport.idle(500);
        // After marking, the same button is labelled Continue.
        assertEquals("Continue", text(cloze, R.id.cloze_b_submit));
        // recreate() runs a configuration change such as a screen rotation.
        cloze = started.recreate().get();   // turning the phone keeps the checked state and the label
        // Waits for the marks to be drawn again after the recreate.
        waitFor(() -> ((ImageView) blank(started.get(), 5).findViewById(R.id.cloze_item_iv_result)).getDrawable() != null);
        assertEquals("Continue", text(cloze, R.id.cloze_b_submit));
        // The recreate makes a new button view, so it is looked up again.
        submit = cloze.findViewById(R.id.cloze_b_submit);
        int[] marks = {R.drawable.ic_cloze_correct, R.drawable.ic_cloze_correct, R.drawable.ic_cloze_wrong,
                R.drawable.ic_cloze_correct, R.drawable.ic_cloze_wrong};
        for (int n = 1; n <= 5; n++) {
            View row = blank(cloze, n);
            // After marking, the number is hidden, the spinner is disabled and the row shows a
            // correct or wrong mark.
            assertEquals(View.GONE, row.findViewById(R.id.cloze_item_tv_seq_num).getVisibility());
            assertFalse(row.findViewById(R.id.cloze_item_s_choices).isEnabled());
            assertEquals(marks[n - 1], drawableRes(row, R.id.cloze_item_iv_result));
        }

        // The file is named from the quiz id and title, in a folder under the app's files
        // directory.
        File file = new File(cloze.getFilesDir(), "Results/Cloze Activity/1_L4-A6 Cloze Activity.csv");
        // Total score 3 = 1 + 1 + 0 + 1 + 0, the choice scores; CHOICE NUM holds the spinner
        // positions picked, and each row ends with a comma.
        assertEquals(Arrays.asList(
                "\"QUIZ ID\",\"1\",",
                "\"TITLE\",\"L4-A6 Cloze Activity\",",
                "\"TOTAL SCORE\",\"3\",",
                "",
                "\"ITEM NUM\",\"1\",\"2\",\"3\",\"4\",\"5\",",
                "\"CHOICE NUM\",\"2\",\"1\",\"1\",\"5\",\"2\",",
                "\"CHOICE CORRECT?\",\"1\",\"1\",\"0\",\"1\",\"0\",",
                "",
                "\"ITEM TEXT\",\"success\",\"changed\",\"challenges\",\"hear back\",\"trained\",",
                "\"CHOICE TEXT\",\"success\",\"changed\",\"changed\",\"hear back\",\"success\",",
                "\"CHOICE SCORE\",\"1\",\"1\",\"0\",\"1\",\"0\",",
                "",
                "\"ITEM ID\",\"1\",\"2\",\"3\",\"4\",\"5\",",
                "\"CHOICE ID\",\"2\",\"6\",\"11\",\"20\",\"22\","), resultRows(file));

        // A second click on the same button opens the results.
        submit.performClick();   // Continue
        HostSupport.idle(500);
        assertEquals(R.drawable.ribbon_score_good, drawableRes(cloze, R.id.quiz_results_fragment_iv_greeting));
        RatingBar stars = cloze.findViewById(R.id.quiz_results_fragment_rb_rating);
        // 3 of 5 blanks right gives 3 stars of 5 and the good ribbon.
        assertEquals(3, stars.getProgress());
        assertEquals(5, stars.getMax());
        assertEquals("+10", text(cloze, R.id.quiz_results_fragment_tv_coins_received));
        // The user's coins now read 10, the amount shown as received.
        assertEquals(10, user("coins"));
        // The score of 3 of 5 also completes content 8 once.
        assertEquals(1, completed(8));
        cloze.findViewById(R.id.quiz_results_fragment_b_done).performClick();
        // Done closes the cloze.
        assertTrue(cloze.isFinishing());
    }

    @Test
    public void aPassageEndingWithABlankShowsTheLastNumber() {
        SQLiteDatabase db = QuizActivityTest.database();
        // rtrim removes the trailing question marks, so passage 1 ends on blank 5; it is done
        // before the activity starts so the edited text is what gets loaded.
        db.execSQL("UPDATE clozeActivity SET questionnaire = rtrim(questionnaire, '?') WHERE _id = ?", new Object[] {1});
        db.close();
        Activity cloze = QuizActivityTest.startThroughInstruction(8).get();
        // Waits until the passage has been loaded and shown.
        waitFor(() -> text(cloze, R.id.cloze_questionnaire_tv).contains("(1)"));
        // The last number is still drawn, with its spaces, even though no text follows it.
        assertTrue(text(cloze, R.id.cloze_questionnaire_tv).endsWith("How will I be \u00A0\u00A0(5)\u00A0\u00A0"));
    }
}
