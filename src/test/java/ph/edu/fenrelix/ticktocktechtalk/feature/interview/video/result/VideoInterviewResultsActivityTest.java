/*
 * Robolectric test of VideoInterviewResultsActivity for content 6, fed two recorded answers that
 * are copies of a one-second asset clip. It builds the results intent from makeActivityParams and
 * then checks the question text, full-screen review playback, closing it midway, resuming from
 * that point to the automatic close, and rating. Rating every item with 5 must award 10 coins and
 * mark content 6 completed.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.play;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.shown;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.text;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.waitFor;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost;

/**
 * Unlike the practice test, no storage shadow is configured: the answers are written straight into
 * the run folder.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInterviewResultsActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
        InterviewHost.setUp();
    }

    @Test
    public void replaysTheAnswersFullScreenAndRatesThem() throws Exception {
        // a run's two recorded answers, one second each
        String run = InterviewHost.runFolder();
        ArrayList<String> answers = new ArrayList<>();
        for (String name : new String[]{"L5_A4_01_Q__a.mp4", "L5_A4_02_Q__a.mp4"}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                    .open("presentation/1.mp4")) {
                Files.copy(in, Paths.get(run + name));
            }
            answers.add(run + name);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The balance is read before rating, so the award is checked as a difference rather than
        // an absolute value.
        int coins = UserManager.getCurrentUserCoins(resolver);

        // Quiz id 3 matches the QUIZ_ID the practice screen sends for content 6.
        Intent results = InterviewHost.start(InterviewHost.open(InterviewHost.content(6),
                VideoInterviewResultsActivity.makeActivityParams(3, run, answers), 3));
        VideoInterviewResultsActivity activity =
                InterviewHost.show(VideoInterviewResultsActivity.class, results).get();
        waitFor(() -> shown(activity, R.id.quiz_item_tv_question));
        assertEquals("How much have you said about yourself?",
                text(activity, R.id.quiz_item_tv_question));
        assertEquals("Watch your answer and rate yourself.",
                text(activity, R.id.audio_interview_results_tv_review));

        // the review fills the screen; Close returns to the results halfway through the first
        activity.findViewById(R.id.audio_interview_results_ll_review).performClick();
        // At 500 ms the first one-second answer is halfway through; closing here sets where the
        // next review resumes.
        play(500);
        assertFalse(shown(activity, R.id.faux_action_bar_ll_container));
        assertFalse(shown(activity, R.id.audio_interview_results_ll_review));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(
                R.id.interview_results_fl_playback_fragment_holder).getLayoutParams().height);
        activity.findViewById(R.id.video_interview_playback_b_close_video).performClick();
        play(100);
        assertTrue(shown(activity, R.id.faux_action_bar_ll_container));
        assertTrue(shown(activity, R.id.audio_interview_results_ll_review));

        // a second review goes on from there through the second answer, then closes by itself
        activity.findViewById(R.id.audio_interview_results_ll_review).performClick();
        // Resuming at about 0.5 s leaves 0.5 s of the first answer plus 1 s of the second. At 1200
        // ms playback is about 0.7 s into the second answer and still full screen; by 2000 ms the
        // 1.5 s of remaining video has ended and the review has closed itself, with no close
        // button left.
        play(1200);
        assertFalse(shown(activity, R.id.audio_interview_results_ll_review));
        play(800);
        assertTrue(shown(activity, R.id.audio_interview_results_ll_review));
        assertFalse(shown(activity, R.id.video_interview_playback_b_close_video));

        // Rating every answer 5 must yield "+10", complete content 6 and raise the stored coins by
        // exactly 10.
        InterviewHost.rateAll(activity, 5);
        assertEquals("+10", text(activity, R.id.quiz_results_fragment_tv_coins_received));
        assertTrue(CompletedContentManager.exists(resolver, 6));
        assertEquals(coins + 10, UserManager.getCurrentUserCoins(resolver));
    }
}
