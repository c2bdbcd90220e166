/*
 * Drives the audio mock interview for content 9 the way a user reaches it: a plain activity opens
 * the content, the instruction screen's Start opens the practice, and the main looper's clock is
 * moved to play each question clip and run the recorder's time limit. setUp gives the five
 * question clips and the cue a 1000 ms duration, so fixed steps such as play(1500) land just after
 * a clip ends. The writing recorder shadow creates each answer file when recording starts and
 * posts the max-duration event. The tests cover the full question-to-results path, recorder
 * release at the limit, a recreate while questions load, and the insufficient-storage dialog,
 * which a shadow of the external cache folder controls.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.play;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.shown;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.text;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.AudioInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InterviewHost.ShadowWritingMediaRecorder.class)
public class AudioInterviewActivityTest {

    /**
     * Question clips in the order the interview asks them; the first test compares the players'
     * sources against this list.
     */
    private final List<DataSource> questionAudio = new ArrayList<>();
    /**
     * Expected to play only once, right after the first question.
     */
    private DataSource cue;

    @Before
    public void setUp() throws Exception {
        // A new process comes first, then the host's permissions and descriptor transform, so the
        // assets registered below are keyed as "asset@" plus their offset.
        HostSupport.newProcess();
        InterviewHost.setUp();
        // Each clip lasts 1000 ms, so 1500 ms of looper time is enough to finish a question and
        // reach its recording.
        for (int i = 1; i <= 5; i++) {
            questionAudio.add(InterviewHost.asset("interview/L4_A8_0" + i + ".ogg", 1000));
        }
        cue = InterviewHost.asset("interview/cue.ogg", 1000);
    }

    @Test
    public void asksEachQuestionAndRecordsItsAnswer() {
        // The create listener records shadows in creation order, which is the order the clips
        // play, so the final check can compare lists.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(9), null));
        assertEquals(AudioInterviewActivity.class.getName(), practice.getComponent().getClassName());
        AudioInterviewActivity activity =
                InterviewHost.show(AudioInterviewActivity.class, practice).get();
        Button next = activity.findViewById(R.id.audio_interview_b_next);
        // The question text comes from a loader, so the looper is stepped in 10 ms slices until it
        // appears.
        waitFor(() -> !text(activity, R.id.audio_interview_tv_question).isEmpty());

        // the question plays first; then the recorder starts, and the indicator and Next follow
        assertEquals("So, can you tell me a little about yourself?",
                text(activity, R.id.audio_interview_tv_question));
        // While the 1000 ms question clip plays, Next stays disabled and no recording indicator
        // shows.
        assertFalse(next.isEnabled());
        assertFalse(shown(activity, R.id.audio_interview_ll_recording_indicator));
        // 1500 ms passes the end of the clip, so the recorder has started and written its file.
        play(1500);
        assertTrue(next.isEnabled());
        assertTrue(shown(activity, R.id.audio_interview_ll_recording_indicator));
        // onlyChild asserts that the date folder holds exactly one run folder.
        File run = InterviewHost.onlyChild(FileUtils.getProjectRootDirWithDate(activity));
        // Answers are named content-id plus question id; question n of content 9 has id n + 4, so
        // the first answer is 9-5 and the loop below checks 9-6 through 9-9.
        assertTrue(new File(run, "9-5.3gp").exists());

        // the wrap-up prompt shows 10 s before the limit; the limit moves on by itself
        assertFalse(shown(activity, R.id.audio_interview_tv_prompt));
        // Recording starts at about 1 s, so after 1.5 s plus 50 s it has run about 50.5 s, just
        // past the prompt point 10 s before a 60 s limit.
        play(50_000);
        assertTrue(shown(activity, R.id.audio_interview_tv_prompt));
        // Another 10 s puts recording at about 60.5 s, past the delay the recorder shadow posted,
        // so the max-duration event moves to question 2 without a tap.
        play(10_000);
        assertEquals("What are your goals for your future?",
                text(activity, R.id.audio_interview_tv_question));
        // The prompt belongs to one answer and is hidden when the next question starts.
        assertFalse(shown(activity, R.id.audio_interview_tv_prompt));

        // Next moves on; the last question's button is Done
        for (int question = 2; question <= 5; question++) {
            // Each question's 1000 ms clip finishes within 1500 ms and its recording starts;
            // question q writes 9-(q + 4).
            play(1500);
            assertTrue(new File(run, "9-" + (question + 4) + ".3gp").exists());
            assertEquals(question == 5 ? "Done" : "Next", next.getText().toString());
            next.performClick();
        }

        // the results come through the instruction screen, with this run's folder and rubric
        Intent instruction = shadowOf(activity).getNextStartedActivity();
        // 1 is the activity type used for the results; the results test's Retry expects 0 for the
        // practice.
        assertEquals(1, instruction.getIntExtra(InstructionActivity.INTENT_EXTRA_ACTIVITY_TYPE, -1));
        Intent results = InterviewHost.start(instruction);
        assertEquals(AudioInterviewResultsActivity.class.getName(),
                results.getComponent().getClassName());
        // The folder path ends with a separator, so file names can be appended to it directly.
        assertEquals(run.getPath() + "/", results.getStringExtra("STORAGE_FOLDER_PATH"));
        // 4 is the rubric id that the results test also passes to makeActivityParams.
        assertEquals(4, results.getIntExtra("QUIZ_ID", 0));
        assertTrue(activity.isFinishing());

        // each question's audio played, and the cue during the first answer
        List<DataSource> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            played.add(player.getDataSource());
        }
        List<DataSource> expected = new ArrayList<>(questionAudio);
        // The cue is inserted after question 1, giving question 1, cue, then questions 2 to 5.
        expected.add(1, cue);
        assertEquals(expected, played);
    }

    /**
     * This test swaps in the keeping recorder, which extends the writing one, so files and the
     * time limit behave as in the other tests.
     */
    @Test
    @Config(shadows = AudioInterviewActivityTest.ShadowKeptMediaRecorder.class)
    public void theTimeLimitStopsTheAnswersRecorder() {
        // The list is static and outlives a single test, so it is emptied before use.
        ShadowKeptMediaRecorder.started.clear();
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(9), null));
        AudioInterviewActivity activity =
                InterviewHost.show(AudioInterviewActivity.class, practice).get();
        waitFor(() -> !text(activity, R.id.audio_interview_tv_question).isEmpty());
        play(1500);
        // 1500 + 59,000 ms leaves recording at about 59.5 s of its 60 s limit, so the waitFor
        // below steps the clock across the limit in 10 ms slices.
        play(59_000);

        // when the limit moves on, the first answer's recorder is already stopped and let go
        waitFor(() -> text(activity, R.id.audio_interview_tv_question)
                .equals("What are your goals for your future?"));
        // The first started recorder is the first answer's; it must already be released when
        // question 2 appears.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED,
                ShadowKeptMediaRecorder.started.get(0).getState());
    }

    @Test
    public void aRotationWhileTheQuestionsLoadKeepsTheRunFolder() {
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(9), null));
        // The paused executor holds the AsyncTask loads, so the screen is recreated before any
        // question has loaded.
        PausedExecutorService loading = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loading);
        ActivityController<AudioInterviewActivity> controller =
                Robolectric.buildActivity(AudioInterviewActivity.class, practice).setup();
        controller.recreate();
        // The default executor is restored before the held tasks run, so any later task runs
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loading.runAll();

        AudioInterviewActivity activity = controller.get();
        waitFor(() -> !text(activity, R.id.audio_interview_tv_question).isEmpty());
        play(1500);
        // There is still one run folder, and the first answer is recorded into it after the
        // recreate.
        File run = InterviewHost.onlyChild(FileUtils.getProjectRootDirWithDate(activity));
        assertTrue(new File(run, "9-5.3gp").exists());
    }

    @Test
    @Config(shadows = {InterviewHost.ShadowWritingMediaRecorder.class,
            AudioInterviewActivityTest.ShadowSharedStorage.class})
    public void withoutRoomForTheAnswersOnlyTheStorageDialogShows() {
        // Collects every player so the test can show that no question clip plays behind the
        // dialog.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(9), null));
        // Two rounds on fresh screens from the same Intent, one for each dialog button. Each
        // answer takes 12200 × 60 / 8 = 91,500 bytes, so four need 366,000; with the
        // 2,097,152-byte reserve that is 2,463,152, and the extra byte leaves room for four
        // answers but not five.
        for (int button : new int[]{R.id.dialog_insufficient_storage_b_cancel,
                R.id.dialog_insufficient_storage_b_view_apps}) {
            // first no shared storage at all, then the 2 MiB reserve and room for 4 of the 5
            // answers (60 s each at 12200 bit/s)
            ShadowSharedStorage.freeSpace = button == R.id.dialog_insufficient_storage_b_cancel
                    ? null : 2097152L + 4 * (12200 * 60 / 8) + 1;
            AudioInterviewActivity activity =
                InterviewHost.show(AudioInterviewActivity.class, practice).get();
            waitFor(() -> activity.getSupportFragmentManager()
                    .findFragmentByTag("insufficient_storage_dialog") != null);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("insufficient_storage_dialog");
            assertEquals("To do the mock interview, you need more free storage space. Free up some"
                    + " space and try again.", ((TextView) dialog.getDialog()
                    .findViewById(R.id.dialog_insufficient_storage_tv_message)).getText().toString());
            // No question text is shown while the dialog is up.
            assertEquals("", text(activity, R.id.audio_interview_tv_question));
            // The cue is not in questionAudio, so only question clips are ruled out here.
            for (ShadowMediaPlayer player : players) {
                assertFalse(questionAudio.contains(player.getDataSource()));
            }

            // Both buttons finish the screen.
            dialog.getDialog().findViewById(button).performClick();
            assertTrue(activity.isFinishing());
            Intent settings = shadowOf(activity).getNextStartedActivity();
            // Only View apps starts the manage-all-applications settings; Cancel starts nothing,
            // so the next started Intent is null.
            assertEquals(button == R.id.dialog_insufficient_storage_b_view_apps
                    ? Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS : null,
                    settings == null ? null : settings.getAction());
        }
    }

    @Test
    @Config(shadows = {InterviewHost.ShadowWritingMediaRecorder.class,
            AudioInterviewActivityTest.ShadowSharedStorage.class})
    public void backLeavesTheStorageDialogOpen() {
        // null makes getExternalCacheDir return null, the no-shared-storage case.
        ShadowSharedStorage.freeSpace = null;
        Intent practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(9), null));
        AudioInterviewActivity activity =
                InterviewHost.show(AudioInterviewActivity.class, practice).get();
        waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("insufficient_storage_dialog") != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("insufficient_storage_dialog")).getDialog();

        // A down and an up event together form a full back press.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets any dismiss or finish that the press posted run before the checks.
        play(100);
        assertTrue(dialog.isShowing());
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag("insufficient_storage_dialog"));
        assertFalse(activity.isFinishing());
    }

    /** The recorder as on a device, each started one kept so a test can see its state. */
    @Implements(MediaRecorder.class)
    public static class ShadowKeptMediaRecorder extends InterviewHost.ShadowWritingMediaRecorder {
        /**
         * Static, filled in start order, so index 0 is the first answer's recorder.
         */
        static final List<ShadowMediaRecorder> started = new ArrayList<>();

        @Implementation
        @Override
        protected void start() {
            // super runs first, so the output file and the limit callback are set up before the
            // recorder is kept.
            super.start();
            started.add(this);
        }
    }

    /** A device's shared storage: no external cache folder while freeSpace is null, else one with that room. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowSharedStorage extends ShadowContextImpl {
        /**
         * Bytes of free space reported for the external cache folder, or null for none.
         */
        static Long freeSpace;

        @Implementation
        protected File getExternalCacheDir() {
            if (freeSpace == null) {
                return null;
            }
            // An anonymous File subclass reports freeSpace as its room, so the result does not
            // depend on the host's disk.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "external") {
                @Override
                public long getFreeSpace() {
                    return freeSpace;
                }
            };
        }
    }
}
