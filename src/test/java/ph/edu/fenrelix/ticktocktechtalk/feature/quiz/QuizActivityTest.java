// Multiple-choice quiz (content type 7), started through the instruction screen, and its results file.
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * The helpers are public, static and keep no fields, so each one works only from
 * RuntimeEnvironment's application and its own arguments. The tests below use them to start
 * quizzes, tap choices and read back the database and the results file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")   // a phone's screen, tall enough for four choices
public class QuizActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    /** Opens the content's instruction screen with the Intent the app builds for it, presses Start, follows on. */
    public static ActivityController<? extends Activity> startThroughInstruction(int contentId) {
        Application app = RuntimeEnvironment.getApplication();
        AppContract.Content content = ContentManager.find(app.getContentResolver(), contentId);
        // getBackStackForContent yields the Intents a content opens with, bottom first. The last
        // one is the top screen, which follow() requires to be the instruction screen.
        Intent[] stack = ActivityStarter.getBackStackForContent(app, content, 0).getIntents();
        return follow(stack[stack.length - 1]);
    }

    /** Starts an instruction screen's Intent with its permissions granted, presses Start, starts what it starts. */
    public static ActivityController<? extends Activity> follow(Intent instructionIntent) {
        assertEquals(InstructionActivity.class.getName(), instructionIntent.getComponent().getClassName());
        // Whatever permissions the instruction Intent lists are granted before the screen is
        // built, so the instruction screen finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                instructionIntent.getStringArrayExtra(InstructionActivity.INTENT_EXTRA_PERMISSIONS_ARRAY));
        Activity instruction = Robolectric.buildActivity(InstructionActivity.class, instructionIntent).setup().get();
        HostSupport.idle(300);
        // Start's Intent is taken from the instruction activity's shadow and then built in the
        // next step.
        instruction.findViewById(R.id.instruction_b_start).performClick();
        Intent next = shadowOf(instruction).getNextStartedActivity();
        try {
            // The target screen is loaded by the class name in the Intent, so any content type can
            // be followed without naming its activity here.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            HostSupport.idle(500);
            return started;
        } catch (ClassNotFoundException e) {
            // A class name that is not on the class path fails the test as an AssertionError
            // instead of leaking a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The rows of content the current user has finished with this content id. */
    public static int completed(int contentId) {
        // Queries the provider's completed-content URI with contentId bound as a selection
        // argument. The count is the number of matching rows, 0 when there are none, and
        // try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AppContentProvider.COMPLETED_CONTENT_URI, null, "contentId = ?",
                new String[] {String.valueOf(contentId)}, null)) {
            return c.getCount();
        }
    }

    /** A column of the user row. */
    public static long user(String column) {
        // Reads the user row with id 1. moveToFirst positions the cursor, and
        // getColumnIndexOrThrow fails the test on an unknown column name.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentUris.withAppendedId(AppContentProvider.USER_URI, 1), null, null, null, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndexOrThrow(column));
        }
    }

    /** The rows of a results file without its CLIENT ID row (checked to be the user row's) and DATE row. */
    public static List<String> resultRows(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("\"CLIENT ID\",\"" + user("clientId") + "\",", lines.remove(0));
        // After the first removal, the DATE line moves from index 3 to index 2. CLIENT ID, QUIZ
        // ID, TITLE, DATE, TOTAL SCORE becomes QUIZ ID, TITLE, DATE, TOTAL SCORE, and remove(2)
        // drops DATE, which only has to start with a digit.
        assertTrue(lines.remove(2).matches("\"DATE\",\"\\d.*\","));
        return lines;
    }

    /** The app's database (made first through the provider), for rows the shipped data lacks. */
    public static SQLiteDatabase database() {
        // This provider query makes the provider create app.db before it is opened by path; the
        // count it returns is ignored.
        completed(0);
        // Opened read-write by path so inserts go straight into the tables. The caller closes it
        // before any screen reads the data.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("app.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through its decor view, so views inside fragments are found too.
     */
    public static int drawableRes(Activity a, int imageViewId) {
        return drawableRes(a.getWindow().getDecorView(), imageViewId);
    }

    /** The drawable resource an ImageView shows. */
    public static int drawableRes(View parent, int imageViewId) {
        // Asks the drawable's shadow for the resource id it was created from, so tests can compare
        // the result against R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds (loaders query on background threads), for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of idle(100), about 10 s. The final assertTrue fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) HostSupport.idle(100);
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView choices(Activity a) {
        return a.findViewById(R.id.quiz_item_rv_choices);
    }

    /** Waits for the question numbered so, with its choices, or for the results when null. */
    private static void waitForQuestion(Activity a, String progress) {
        // The progress view is checked for null first because the results screen has no such view.
        // Choices must also be laid out, so that tap() finds a view holder.
        waitFor(() -> progress == null ? a.findViewById(R.id.quiz_results_fragment_rb_rating) != null
                : a.findViewById(R.id.quiz_item_tv_progress) != null
                        && text(a, R.id.quiz_item_tv_progress).equals(progress) && choices(a).getChildCount() > 0);
    }

    /** Taps the choice at the position; with wait, lets the quiz move on to the next question or the results. */
    private static void tap(Activity a, int position, boolean wait) {
        // Progress is read before the tap because the tap moves the quiz on; for example, "3/10"
        // splits into 3 and 10.
        String[] progress = text(a, R.id.quiz_item_tv_progress).split("/");
        // findViewHolderForAdapterPosition returns null for a choice that is not laid out, so an
        // off-screen position fails here with a NullPointerException.
        choices(a).findViewHolderForAdapterPosition(position).itemView.performClick();
        if (!wait) return;
        // The next number is one past the current one; past the total, the results are awaited
        // instead. For example, "10/10" gives 11 > 10, so null is passed.
        int next = Integer.parseInt(progress[0]) + 1;
        waitForQuestion(a, next > Integer.parseInt(progress[1]) ? null : next + "/" + progress[1]);
    }

    @Test
    public void quizShowsOneQuestionAtATimeAndAPassCreditsCoins() {
        Activity quiz = startThroughInstruction(13).get();   // quiz 6, 10 questions of best score 10
        waitForQuestion(quiz, "1/10");

        assertEquals(View.VISIBLE, quiz.findViewById(R.id.multiple_choice_quiz_tv_instruction).getVisibility());
        assertEquals("Choose the best key words for the following sentence.",
                text(quiz, R.id.multiple_choice_quiz_tv_instruction));
        assertEquals("1/10", text(quiz, R.id.quiz_item_tv_progress));
        assertTrue(text(quiz, R.id.quiz_item_tv_question).startsWith("Mr. Ramirez is scheduled"));
        // The Back control is INVISIBLE rather than GONE on the first question, and it becomes
        // VISIBLE from question 2.
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.quiz_item_ll_back).getVisibility());
        RecyclerView rv = choices(quiz);
        // Reads each choice through its adapter position. The tall screen qualifier keeps all four
        // laid out, so none of the holders is null.
        String[] shown = new String[rv.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) rv.findViewHolderForAdapterPosition(i).itemView).getText().toString();
        }
        assertEquals(Arrays.asList("Mr. Ramirez", "for", "branch", "None of the above"), Arrays.asList(shown));

        // Tapped without waiting, so the feedback for this answer can be checked before the quiz
        // moves on to question 2.
        tap(quiz, 0, false);   // right
        assertEquals("Correct!", text(quiz, R.id.quiz_item_tv_result));
        assertEquals(R.drawable.ic_mc_correct, drawableRes(quiz, R.id.quiz_item_iv_result));
        // Every choice is disabled once an answer is given, so a second tap cannot change it while
        // the quiz moves on.
        for (int i = 0; i < rv.getChildCount(); i++) assertFalse(rv.getChildAt(i).isEnabled());
        waitForQuestion(quiz, "2/10");
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_item_ll_back).getVisibility());
        tap(quiz, 0, false);   // wrong
        assertEquals("Wrong", text(quiz, R.id.quiz_item_tv_result));
        assertEquals(R.drawable.ic_mc_wrong, drawableRes(quiz, R.id.quiz_item_iv_result));
        waitForQuestion(quiz, "3/10");

        quiz.findViewById(R.id.quiz_item_ll_back).performClick();
        waitForQuestion(quiz, "2/10");
        // Answering question 2 again with its right choice overwrites the wrong answer. tap
        // computes 3/10 from the shown 2/10 and waits for it; the eight taps that follow answer
        // questions 3 to 10, and the last of them waits for the results.
        tap(quiz, 3, true);    // the answer is replaced by the right one
        // 3/10 wrong, the other seven right: 90 of 100
        for (int position : new int[] {0, 1, 3, 2, 3, 3, 2, 0}) tap(quiz, position, true);

        assertEquals(R.drawable.ribbon_score_excellent, drawableRes(quiz, R.id.quiz_results_fragment_iv_greeting));
        // The two rating checks in this class fit score / 20: 90 gives 4.5 here, and 40 gives 2 in
        // the failing attempt.
        assertEquals(4.5f, ((RatingBar) quiz.findViewById(R.id.quiz_results_fragment_rb_rating)).getRating(), 0f);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_results_fragment_ll_coins).getVisibility());
        // A pass credits +10 coins to the user row and records one completed row for content 13.
        assertEquals("+10", text(quiz, R.id.quiz_results_fragment_tv_coins_received));
        assertEquals(10, user("coins"));
        assertEquals(1, completed(13));
        assertEquals("Done", text(quiz, R.id.quiz_results_fragment_b_done));
        quiz.findViewById(R.id.quiz_results_fragment_b_done).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void scrollingThroughManyChoicesKeepsTheHighlightOnTheChosenOne() {
        // question 35 (quiz 7's first) gets six more choices than the four it ships with
        SQLiteDatabase db = database();
        // Six choices, seqNum 5 to 10, each with score 0 and an empty imagePath, are inserted for
        // question 35, giving it ten choices. The database is closed before the quiz loads them.
        for (int seqNum = 5; seqNum <= 10; seqNum++) {
            ContentValues choice = new ContentValues();
            choice.put("quizQuestionId", 35);
            choice.put("text", "Choice " + seqNum);
            choice.put("score", 0);
            choice.put("seqNum", seqNum);
            choice.put("imagePath", "");
            db.insert("quizChoice", null, choice);
        }
        db.close();
        Activity quiz = startThroughInstruction(15).get();
        waitForQuestion(quiz, "1/5");
        // The first choice is answered and Back returns to the question, so choice 0 is the stored
        // answer that is shown highlighted.
        tap(quiz, 0, true);
        quiz.findViewById(R.id.quiz_item_ll_back).performClick();
        waitForQuestion(quiz, "1/5");
        RecyclerView rv = choices(quiz);
        int blue = ContextCompat.getColor(quiz, R.color.blue);
        // down to the last choice and back up, a little at a time: only the first choice is blue
        for (int dy : new int[] {30, -30}) {
            for (int step = 0; step < 20; step++) {
                rv.scrollBy(0, dy);
                HostSupport.idle(50);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View choice = rv.getChildAt(i);
                    assertEquals(rv.getChildAdapterPosition(choice) == 0, ((Button) choice).getCurrentTextColor() == blue);
                }
            }
        }
        // Back at the top, the chosen choice's own view is blue again.
        assertEquals(blue, ((Button) rv.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
    }

    @Test
    public void firstFinishedAttemptWritesTheResultsFileAndAFailRecordsNothing() throws Exception {
        Activity quiz = startThroughInstruction(15).get();   // quiz 7, 5 questions of best score 20, no instruction
        waitForQuestion(quiz, "1/5");
        // Quiz 7 has no instruction, so the instruction view is GONE rather than shown empty.
        assertEquals(View.GONE, quiz.findViewById(R.id.multiple_choice_quiz_tv_instruction).getVisibility());
        // Positions 2 and 3 are the right answers to questions 1 and 2, worth 20 each, and the
        // other three taps are wrong: 40 of 100. The file records them as CHOICE NUM 3, 4, 1, 1,
        // 1, one more than each position.
        for (int position : new int[] {2, 3, 0, 0, 0}) tap(quiz, position, true);   // 40 of 100

        assertEquals(R.drawable.ribbon_score_fair, drawableRes(quiz, R.id.quiz_results_fragment_iv_greeting));
        assertEquals(2f, ((RatingBar) quiz.findViewById(R.id.quiz_results_fragment_rb_rating)).getRating(), 0f);
        // A fail hides the coins row, credits no coins and records no completed row.
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_results_fragment_ll_coins).getVisibility());
        assertEquals(0, user("coins"));
        assertEquals(0, completed(15));

        // The results file sits under Results/Multiple Choice Quiz and is named from the quiz id
        // and the title.
        File file = new File(quiz.getFilesDir(), "Results/Multiple Choice Quiz/7_MC - First Things First.csv");
        List<String> lines = resultRows(file);
        assertEquals(Arrays.asList(
                "\"QUIZ ID\",\"7\",",
                "\"TITLE\",\"MC - First Things First\",",
                "\"TOTAL SCORE\",\"40\",",
                "",
                "\"QUESTION NUM\",\"1\",\"2\",\"3\",\"4\",\"5\",",
                "\"CHOICE NUM\",\"3\",\"4\",\"1\",\"1\",\"1\",",
                "\"CHOICE CORRECT\",\"1\",\"1\",\"0\",\"0\",\"0\",",
                ""), lines.subList(0, 8));
        // Only the start of the QUESTION TEXT row is compared.
        assertTrue(lines.get(8).startsWith("\"QUESTION TEXT\",\"You were tasked"));
        assertEquals("\"CHOICE TEXT\",\"Identify the purpose of your talk\",\"Your goal is to provide ways to save"
                + " money despite increasing fuel prices.\",\"It can give you hints on how to deliver your content\","
                + "\"You can opt to limit your presentation to 20 minutes as the farmers would need to get back to"
                + " work as soon as possible.\",\"Researching more about your topic.\",", lines.get(9));
        assertEquals(Arrays.asList(
                "\"CHOICE SCORE\",\"20\",\"20\",\"0\",\"0\",\"0\",",
                "",
                "\"QUESTION ID\",\"35\",\"36\",\"37\",\"38\",\"39\",",
                "\"CHOICE ID\",\"119\",\"124\",\"125\",\"129\",\"132\","), lines.subList(10, 14));
        // The file's bytes are kept for comparison after the second attempt.
        String written = new String(Files.readAllBytes(file.toPath()));

        // Retry goes back through the instruction screen; a second attempt leaves the file as it was
        assertEquals("Retake Quiz", text(quiz, R.id.quiz_results_fragment_b_retry));
        // Retry finishes the results screen and starts an Intent, which follow() checks is the
        // instruction screen before pressing Start.
        quiz.findViewById(R.id.quiz_results_fragment_b_retry).performClick();
        assertTrue(quiz.isFinishing());
        Activity again = follow(shadowOf(quiz).getNextStartedActivity()).get();
        waitForQuestion(again, "1/5");
        // Choice 0 on every question ends this retake with the poor ribbon.
        for (int position : new int[] {0, 0, 0, 0, 0}) tap(again, position, true);
        assertEquals(R.drawable.ribbon_score_poor, drawableRes(again, R.id.quiz_results_fragment_iv_greeting));
        // The file is byte-for-byte unchanged, so the retake wrote nothing to it.
        assertEquals(written, new String(Files.readAllBytes(file.toPath())));
        assertEquals("Try Again Later", text(again, R.id.quiz_results_fragment_b_done));
        again.findViewById(R.id.quiz_results_fragment_b_done).performClick();
        assertTrue(again.isFinishing());
        // Done on the failed retake finishes the screen without starting another one.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
