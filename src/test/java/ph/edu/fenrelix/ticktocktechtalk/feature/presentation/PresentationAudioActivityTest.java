/*
 * Drives the presentation practice content, id 1000, from its launch Intent to a stored recording.
 * A bare Activity calls ActivityStarter.goTo as a lesson list would; the Intent it starts builds
 * InstructionActivity, and Start's Intent builds PresentationAudioActivity. Both tests depend on
 * setUp granting RECORD_AUDIO and WRITE_EXTERNAL_STORAGE, and both poll through await until the
 * Stop button is enabled before checking the screen or pressing it. Results are read back from the
 * latest toast, from the files directory and from the completed-content rows for content 1000.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Presentation practice (content 1000, type 6): opened through the instruction screen, the
 * audience plays in the four corners while the answer is recorded, and Stop finishes the content.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentationAudioActivityTest {
    /**
     * The four audience containers in reading order. The rotation test indexes them 0 to 3 and
     * adds the Stop container, checking that each holds exactly one child.
     */
    private static final int[] CORNERS = {
            R.id.presentation_audio_activity_rl_container_top_left,
            R.id.presentation_audio_activity_rl_container_top_right,
            R.id.presentation_audio_activity_rl_container_bottom_left,
            R.id.presentation_audio_activity_rl_container_bottom_right,
    };

    private Application app;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Granted on the application before any screen is built, so every permission check made
        // during the flow already finds both permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void audiencePlays_answerIsRecorded_stopFinishesContent() {
        // opened as a lesson list opens a content
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        // goTo starts its Intent from the lessons activity, so that activity's shadow holds the
        // instruction Intent as its next started activity.
        ActivityStarter.goTo(lessons, ContentManager.find(app.getContentResolver(), 1000), null, false);
        Activity instruction = Robolectric.buildActivity(InstructionActivity.class,
                shadowOf(lessons).getNextStartedActivity()).setup().get();
        // The instruction text arrives after a background load, so the name and text checks wait
        // until the content TextView is non-empty.
        await(() -> text(instruction, R.id.instruction_tv_content).length() > 0);
        assertEquals("Presentation Activity", text(instruction, R.id.instruction_tv_activity_name));
        assertTrue(text(instruction, R.id.instruction_tv_content).startsWith("Let's take our self-recording"));
        instruction.findViewById(R.id.instruction_b_start).performClick();

        Intent next = shadowOf(instruction).getNextStartedActivity();
        assertEquals(PresentationAudioActivity.class.getName(), next.getComponent().getClassName());
        Activity practice = Robolectric.buildActivity(PresentationAudioActivity.class, next).setup().get();
        View stop = practice.findViewById(R.id.presentation_audio_recorder_fragment_b_stop);
        // The enabled Stop button is the signal the test waits for before checking the corner
        // players and the recorder.
        await(stop::isEnabled);

        // each corner's player has its position's clips playing; then the recording starts
        for (int corner : CORNERS) {
            assertTrue(((PresentationVideoPlayerFragment) practice.getFragmentManager()
                    .findFragmentById(corner)).isReady());
        }
        assertTrue(stop.isEnabled());
        // No completed row exists before Stop, so the true result checked later comes from the
        // Stop press itself.
        assertFalse(CompletedContentManager.exists(app.getContentResolver(), 1000));

        stop.performClick();
        // Stop is already disabled right after the click, before the toast and the completion are
        // checked.
        assertFalse(stop.isEnabled());
        // The toast must name a path under the files directory made of: a folder of four, two and
        // two digits; a Presentation folder; a folder of three dot-separated two-digit groups; and
        // the file 1.3gp. Pattern.quote makes the files path match literally, and group 1 captures
        // the folder part without the file name.
        Matcher stored = Pattern.compile("Answer stored at: (" + Pattern.quote(app.getFilesDir().getPath())
                + "/\\d{4}-\\d{2}-\\d{2}/Presentation/\\d{2}\\.\\d{2}\\.\\d{2}/)1\\.3gp")
                .matcher(ShadowToast.getTextOfLatestToast());
        // The toast text doubles as the failure message, so a mismatch shows what was actually
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), stored.matches());
        // Checks on disk that the captured folder exists, not only that the toast names it.
        assertTrue(new File(stored.group(1)).isDirectory());
        assertTrue(CompletedContentManager.exists(app.getContentResolver(), 1000));
        assertTrue(practice.isFinishing());
    }

    @Test
    public void recordingGoesOnThroughAPauseAndARotation() {
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStarter.goTo(lessons, ContentManager.find(app.getContentResolver(), 1000), null, false);
        Activity instruction = Robolectric.buildActivity(InstructionActivity.class,
                shadowOf(lessons).getNextStartedActivity()).setup().get();
        instruction.findViewById(R.id.instruction_b_start).performClick();
        ActivityController<PresentationAudioActivity> controller = Robolectric.buildActivity(
                PresentationAudioActivity.class, shadowOf(instruction).getNextStartedActivity()).setup();
        await(() -> stop(controller).isEnabled());
        HostSupport.idle(200);

        // a dialog covers the screen for a moment: the audience plays on, and so does the recording
        controller.pause().resume();
        assertTrue(stop(controller).isEnabled());

        // turned: one audience player in each corner and one Stop, and the recording goes on
        controller.recreate();
        for (int container : new int[]{CORNERS[0], CORNERS[1], CORNERS[2], CORNERS[3],
                R.id.presentation_audio_activity_fl_container_stop}) {
            // More than one child in any of these containers would mean a second fragment was
            // added to it after recreation.
            assertEquals(1, ((ViewGroup) controller.get().findViewById(container)).getChildCount());
        }
        await(() -> stop(controller).isEnabled());
        stop(controller).performClick();
        // After the rotation, the stored file is still named 1.3gp.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/1.3gp"));
    }

    private static View stop(ActivityController<PresentationAudioActivity> controller) {
        // Looked up afresh on each call, because recreate() swaps the activity behind the
        // controller.
        return controller.get().findViewById(R.id.presentation_audio_recorder_fragment_b_stop);
    }

    /** Runs the main looper until the condition holds, as background loaders post back (30 s at most). */
    private static void await(BooleanSupplier condition) {
        // 30_000_000_000 ns is 30 s, measured with the monotonic System.nanoTime. When the
        // deadline passes the method returns without failing, and the caller's next assertion
        // reports the unmet condition.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            HostSupport.idle(50);
        }
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView, so an id that is missing or that names another view type
        // fails the test with an exception.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
