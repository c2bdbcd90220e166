/*
 * Tests the random-question practice for content 4: one question is chosen from four, its answer
 * is recorded, the results review plays that question and then its answer, and Retry starts a new
 * practice that leaves out the question just answered. setUp registers L4_A1_03 to L4_A1_06 as
 * 1000 ms clips in question-id order, so question id n pairs with questionAudio index n - 1. A
 * second test recreates the screen while its question is still loading.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.play;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.shown;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.text;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.waitFor;

import android.content.Intent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.RandomAudioInterviewResultsActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InterviewHost.ShadowWritingMediaRecorder.class)
public class RandomAudioInterviewActivityTest {

    /** Content 4's questions, ids 1 to 4. */
    private static final List<String> QUESTIONS = Arrays.asList(
            "Where do you see yourself in five years?",
            "What are your strengths and weaknesses?",
            "Why do you want to work here?",
            "Is there anything that you would like to ask me?");

    /**
     * Index 0 holds L4_A1_03 for question id 1, up to index 3 holding L4_A1_06 for id 4.
     */
    private final List<DataSource> questionAudio = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostSupport.newProcess();
        InterviewHost.setUp();
        for (int i = 3; i <= 6; i++) {
            questionAudio.add(InterviewHost.asset("interview/L4_A1_0" + i + ".ogg", 1000));
        }
    }

    @Test
    public void practisesOneRandomQuestionAndRetriesAnother() throws Exception {
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(4), null));
        RandomAudioInterviewActivity activity =
                InterviewHost.show(RandomAudioInterviewActivity.class, practice).get();
        waitFor(() -> !text(activity, R.id.audio_interview_tv_question).isEmpty());
        // indexOf returns -1 for unknown text, so the id would be 0; the next assertion rejects
        // that.
        int asked = QUESTIONS.indexOf(text(activity, R.id.audio_interview_tv_question)) + 1;
        assertTrue(asked > 0);
        // Only one question is asked, and the progress indicator stays hidden.
        assertFalse(shown(activity, R.id.audio_interview_fl_progress_indicator));
        // After the 1000 ms clip the recorder starts, and the single question's button already
        // reads Done.
        play(1500);
        assertEquals("Done", text(activity, R.id.audio_interview_b_next));
        activity.findViewById(R.id.audio_interview_b_next).performClick();

        // the results get the question and the run folder, which holds its answer
        Intent results = InterviewHost.start(shadowOf(activity).getNextStartedActivity());
        assertEquals(RandomAudioInterviewResultsActivity.class.getName(),
                results.getComponent().getClassName());
        assertEquals(asked, results.getIntExtra(
                RandomAudioInterviewResultsActivity.INTENT_EXTRA_CURRENT_QUESTION_ID, 0));
        // The folder path ends with a separator; for question 2 the answer is <folder>4-2.3gp.
        String answer = results.getStringExtra("STORAGE_FOLDER_PATH") + "4-" + asked + ".3gp";
        assertTrue(new File(answer).exists());
        // A 2000 ms duration lets the review's length be checked below.
        DataSource answerAudio = InterviewHost.file(answer, 2000);

        // the review plays just that question and its answer
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set only now, so the list holds just the review's players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RandomAudioInterviewResultsActivity resultsActivity =
                InterviewHost.show(RandomAudioInterviewResultsActivity.class, results).get();
        resultsActivity.findViewById(R.id.audio_interview_results_ll_review).performClick();
        waitFor(() -> shown(resultsActivity, R.id.audio_playback_fragment_sb));
        // 3000 = the 1000 ms question clip + the 2000 ms answer.
        assertEquals(3000, ((SeekBar) resultsActivity.findViewById(R.id.audio_playback_fragment_sb))
                .getMax());
        // 3500 ms covers both clips, so both players exist.
        play(3500);
        assertEquals(2, players.size());
        assertEquals(questionAudio.get(asked - 1), players.get(0).getDataSource());
        assertEquals(answerAudio, players.get(1).getDataSource());

        // Retry practises again without the question just answered
        InterviewHost.rateAll(resultsActivity, 5);
        resultsActivity.findViewById(R.id.quiz_results_fragment_b_retry).performClick();
        Intent retry = InterviewHost.start(shadowOf(resultsActivity).getNextStartedActivity());
        // Retry passes the answered question's id as the id to exclude.
        assertEquals(asked, retry.getIntExtra(
                RandomAudioInterviewActivity.INTENT_EXTRA_EXCLUDE_QUESTION_ID, 0));
        // The choice is random, so the same Intent is loaded six times; each time the question
        // must be one of the four and never the excluded one.
        for (int i = 0; i < 6; i++) {
            RandomAudioInterviewActivity again =
                    InterviewHost.show(RandomAudioInterviewActivity.class, retry).get();
            waitFor(() -> !text(again, R.id.audio_interview_tv_question).isEmpty());
            String question = text(again, R.id.audio_interview_tv_question);
            assertTrue(QUESTIONS.contains(question));
            assertNotEquals(QUESTIONS.get(asked - 1), question);
        }
    }

    @Test
    public void aRotationWhileTheQuestionLoadsStillAsksOne() {
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(4), null));
        // Holding the loader's task lets recreate happen while the question is still loading.
        PausedExecutorService loading = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loading);
        ActivityController<RandomAudioInterviewActivity> controller =
                Robolectric.buildActivity(RandomAudioInterviewActivity.class, practice).setup();
        controller.recreate();
        // The default executor is restored before the held tasks run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loading.runAll();

        RandomAudioInterviewActivity activity = controller.get();
        waitFor(() -> !text(activity, R.id.audio_interview_tv_question).isEmpty());
        // After the recreate, a valid question is still shown.
        assertTrue(QUESTIONS.contains(text(activity, R.id.audio_interview_tv_question)));
    }
}
