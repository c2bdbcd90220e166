/*
 * Builds a finished content-9 run on disk, with five answer files given 2000 ms durations beside
 * the 1000 ms question clips. It opens the results through the instruction screen with activity
 * type 1 and the run folder and rubric 4 from makeActivityParams. The first test checks the
 * rubric, the combined review playback, the coin credit, Retry, and deletion of the run folder
 * when the screen is destroyed. The second checks that the review keeps its clip lengths through a
 * recreate and a Home-and-back.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.play;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.shown;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.text;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.waitFor;

import android.content.ContentResolver;
import android.content.Intent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost;

@RunWith(RobolectricTestRunner.class)
public class AudioInterviewResultsActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
        InterviewHost.setUp();
    }

    @Test
    public void ratesTheRunReplaysItAndDeletesItsRecordings() throws Exception {
        // a finished run of content 9: its five answers, as the recorder left them
        String run = InterviewHost.runFolder();
        List<DataSource> expected = new ArrayList<>();
        // The expected order alternates question i and answer i, the order the review plays them;
        // question i's answer is 9-(i + 4).
        for (int i = 1; i <= 5; i++) {
            expected.add(InterviewHost.asset("interview/L4_A8_0" + i + ".ogg", 1000));
            String answer = run + "9-" + (i + 4) + ".3gp";
            new File(answer).createNewFile();
            expected.add(InterviewHost.file(answer, 2000));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Read before the run, so the check below tests an increase of exactly 10.
        int coins = UserManager.getCurrentUserCoins(resolver);

        // Type 1 opens the results, as the practice's Done does.
        Intent results = InterviewHost.start(InterviewHost.open(InterviewHost.content(9),
                AudioInterviewResultsActivity.makeActivityParams(run, 4), 1));
        ActivityController<AudioInterviewResultsActivity> controller =
                InterviewHost.show(AudioInterviewResultsActivity.class, results);
        AudioInterviewResultsActivity activity = controller.get();
        waitFor(() -> shown(activity, R.id.quiz_item_tv_question));
        assertEquals("You were able to sum up about yourself well enough.",
                text(activity, R.id.quiz_item_tv_question));
        assertEquals("Listen to your answer and rate yourself.",
                text(activity, R.id.audio_interview_results_tv_review));

        // the review plays each question, then its answer, on one seek bar
        activity.findViewById(R.id.audio_interview_results_ll_review).performClick();
        waitFor(() -> shown(activity, R.id.audio_playback_fragment_sb));
        assertFalse(shown(activity, R.id.audio_interview_results_ll_review));
        SeekBar seekBar = activity.findViewById(R.id.audio_playback_fragment_sb);
        // 15000 = 5 × (1000 ms question + 2000 ms answer), all on one bar.
        assertEquals(15000, seekBar.getMax());
        play(1500);
        // After 1500 ms the first question clip (0–1000) is done and the first answer (1000–3000)
        // is playing.
        assertTrue(seekBar.getProgress() > 1000 && seekBar.getProgress() < 3000);
        // 1500 + 14,000 = 15,500 ms passes the 15,000 ms end, after which progress is back at 0.
        play(14_000);
        List<DataSource> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            played.add(player.getDataSource());
        }
        assertEquals(expected, played);
        assertEquals(0, seekBar.getProgress());

        // rating always finishes the content and credits the coins
        InterviewHost.rateAll(activity, 5);
        // Rating all five questions credits 10 coins and marks content 9 complete, whatever
        // choices are tapped.
        assertEquals("+10", text(activity, R.id.quiz_results_fragment_tv_coins_received));
        assertTrue(CompletedContentManager.exists(resolver, 9));
        assertEquals(coins + 10, UserManager.getCurrentUserCoins(resolver));

        // Retry opens the practice again; leaving deletes the run's recordings
        activity.findViewById(R.id.quiz_results_fragment_b_retry).performClick();
        Intent retry = shadowOf(activity).getNextStartedActivity();
        // Retry sends activity type 0, the practice, through the instruction screen.
        assertEquals(0, retry.getIntExtra(InstructionActivity.INTENT_EXTRA_ACTIVITY_TYPE, -1));
        assertTrue(activity.isFinishing());
        // The folder is deleted only when the screen is destroyed, not when Retry is tapped.
        controller.pause().stop().destroy();
        assertFalse(new File(run).exists());
    }

    @Test
    public void reviewKeepsItsClipsThroughARotationAndHome() throws Exception {
        String run = InterviewHost.runFolder();
        // The return values are not needed, but registering the durations lets the players and the
        // seek bar get their lengths.
        for (int i = 1; i <= 5; i++) {
            InterviewHost.asset("interview/L4_A8_0" + i + ".ogg", 1000);
            String answer = run + "9-" + (i + 4) + ".3gp";
            new File(answer).createNewFile();
            InterviewHost.file(answer, 2000);
        }
        Intent results = InterviewHost.start(InterviewHost.open(InterviewHost.content(9),
                AudioInterviewResultsActivity.makeActivityParams(run, 4), 1));
        ActivityController<AudioInterviewResultsActivity> controller =
                InterviewHost.show(AudioInterviewResultsActivity.class, results);
        waitFor(() -> shown(controller.get(), R.id.quiz_item_tv_question));
        controller.get().findViewById(R.id.audio_interview_results_ll_review).performClick();
        waitFor(() -> shown(controller.get(), R.id.audio_playback_fragment_sb));

        // the loader hands its rows over again to the new screen, then again after Home and back
        controller.recreate();
        waitFor(() -> shown(controller.get(), R.id.audio_playback_fragment_sb));
        // pause/stop then restart/resume stands in for Home and returning.
        controller.pause().stop();
        controller.restart().resume();
        play(300);
        // The maximum is still 15000, so all ten clips' lengths are still known.
        assertEquals(15000, controller.get().<SeekBar>findViewById(R.id.audio_playback_fragment_sb).getMax());
    }
}
