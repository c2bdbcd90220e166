// Mindfulness (content type 12): the guided audio plays by itself, then the unscored rubrics finish the content.
package ph.edu.fenrelix.ticktocktechtalk.feature.mindfulness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.ComboActivitiesTest;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.ComboRubricsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.UnscoredComboRubricsActivity;

/**
 * Robolectric tests that drive the mindfulness screen through the ComboActivitiesTest helpers.
 * Each test registers a clip and opens content 20, then advances the host clock with
 * HostSupport.idle until the clip has played. It then follows the intent the screen started into
 * the unscored rubrics screen. The first test answers the rubrics and checks the coins and the
 * completion record. The second recreates the screen under an ActivityController and checks that
 * the storage folder it passes on still exists.
 */
@RunWith(RobolectricTestRunner.class)
public class MindfulnessActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    @Test
    public void guidedAudioPlaysByItselfThenRubricsFinishTheContentAndCreditCoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComboActivitiesTest.registerAudio("mindfulness/breathing.ogg");
        // The balance is read before anything runs, so the later check compares against this
        // baseline rather than a fixed total: a baseline of 0 must become 10.
        int coins = UserManager.getCurrentUserCoins(app.getContentResolver());

        // Opening alone starts playback, so the clip must already be registered before this call.
        Activity activity = ComboActivitiesTest.open(20);
        ImageButton play = activity.findViewById(R.id.audio_playback_ib_play);
        // The button already shows the pause icon, which means playback began without a tap on
        // Play.
        assertEquals(R.drawable.ic_audio_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // the 1 s clip ends and the rubrics of quiz 1 open in its place
        HostSupport.idle(1000);
        // The screen finishes itself and hands over to the rubrics instead of staying on the back
        // stack.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnscoredComboRubricsActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 passed to getIntExtra makes a missing quiz-id extra fail this check
        // instead of passing by chance.
        assertEquals(1, next.getIntExtra(ComboRubricsActivity.INTENT_EXTRA_QUIZ_ID, 0));

        // The started intent is only recorded by the host, so the helper builds the rubrics
        // activity from it.
        Activity rubrics = ComboActivitiesTest.start(next);
        TextView question = rubrics.findViewById(R.id.quiz_item_tv_question);
        assertEquals("How do you feel after the mindfulness activity?", question.getText().toString());
        // any answers finish it: the first choice of each of the four questions
        for (int i = 0; i < 4; i++) {
            // Index 0 picks the first choice; the results screen appears only after all four
            // questions are answered.
            ComboActivitiesTest.answer(rubrics, 0);
        }

        TextView received = rubrics.findViewById(R.id.quiz_results_fragment_tv_coins_received);
        assertEquals("+10", received.getText().toString());
        // The "+10" shown on screen must match the amount actually added to the stored balance.
        assertEquals(coins + 10, UserManager.getCurrentUserCoins(app.getContentResolver()));
        assertTrue(CompletedContentManager.exists(app.getContentResolver(), 20));
    }

    @Test
    public void recreatedScreenStillHandsItsStorageFolderToTheRubrics() throws Exception {
        ComboActivitiesTest.registerAudio("mindfulness/breathing.ogg");
        // Only the intent of an opened screen is kept, so that a second MindfulnessActivity can be
        // built under a controller that can recreate it.
        Intent mindfulness = ComboActivitiesTest.open(20).getIntent();
        ActivityController<MindfulnessActivity> controller =
                Robolectric.buildActivity(MindfulnessActivity.class, mindfulness).setup();
        HostSupport.idle(300);
        controller.recreate();
        // After recreation playback does not resume, so the next step taps Play.
        HostSupport.idle(300);

        // after the rotation the audio waits for Play, then plays to its end
        controller.get().findViewById(R.id.audio_playback_ib_play).performClick();
        // 1200 ms is longer than the 1 s clip, so the end of playback and the hand-off to the
        // rubrics have time to happen.
        HostSupport.idle(1200);
        Intent rubrics = shadowOf(controller.get()).getNextStartedActivity();
        // The folder path must name a directory that exists on disk even after the screen was
        // rebuilt.
        assertTrue(new File(rubrics.getStringExtra(ComboRubricsActivity.INTENT_EXTRA_STORAGE_FOLDER_PATH)).isDirectory());
    }
}
