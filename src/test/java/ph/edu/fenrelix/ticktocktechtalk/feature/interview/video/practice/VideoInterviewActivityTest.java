/*
 * Robolectric tests of VideoInterviewActivity, run against content 6 with clips placed in a
 * temporary mount. Each test either registers a front camera with ShadowCamera or leaves it out,
 * then starts the activity from the practice intent that setUp builds. The tests drive it with
 * InterviewHost.show, play and waitFor, and check several behaviours: recording while the question
 * plays, when Next enables, the intent handed to VideoInterviewResultsActivity, the no-camera
 * dialog across recreation, and resuming after rotation or pause. One test swaps in
 * ShadowPreviewFirstCamera so that CameraView reports its events in the reverse order.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.play;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.waitFor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.wonderkiln.camerakit.CameraView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result.VideoInterviewResultsActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSupport.ShadowObbStorageManager.class)
public class VideoInterviewActivityTest {

    /**
     * JUnit gives each test a new empty folder and removes it afterwards, so clips copied or
     * overwritten in one test never reach another.
     */
    @Rule
    public TemporaryFolder mount = new TemporaryFolder();

    /**
     * Built once per test in setUp and passed unchanged to each activity the tests start.
     */
    private Intent practice;

    @Before
    public void setUp() throws Exception {
        // The mount root is pointed at the temporary folder before any clips are copied, so the
        // interview folder created next is the one the storage shadow serves.
        HostSupport.newProcess();
        InterviewHost.setUp();
        HostSupport.placeExpansionFile();
        HostSupport.ShadowObbStorageManager.setMountRoot(mount.getRoot());
        // content 6's question and its loop, as the expansion file holds them
        File interview = mount.newFolder("interview");
        // Each pair is an asset under presentation/ and the name it is written to: 1.mp4 becomes
        // the question clip and 2.mp4 the loop clip.
        for (String[] clip : new String[][]{{"1.mp4", "L5_A4_01_Q.mp4"}, {"2.mp4", "L4_A5_L.mp4"}}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                    .open("presentation/" + clip[0])) {
                Files.copy(in, new File(interview, clip[1]).toPath());
            }
        }
        // The intent for content 6 goes through open with null params and then start, the same
        // path the results intent takes in the first test.
        practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(6), null));
    }

    @Test
    public void recordsTheAnswerWhileTheQuestionPlays() {
        // Camera id 0 is registered as front-facing; without it the activity takes the no-camera
        // path checked in the third test.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        VideoInterviewActivity activity =
                InterviewHost.show(VideoInterviewActivity.class, practice).get();
        CameraView camera = activity.findViewById(R.id.video_interview_activity_cv);
        Button next = activity.findViewById(R.id.video_interview_activity_b_next);

        // recording runs from the start of the question; Next waits for the loop clip
        waitFor(camera::isRecording);
        // At 500 ms Next is still disabled but already reads Done; after a further 1000 ms (1500
        // ms in all) it is enabled, so enabling has to fall between those two points.
        play(500);
        assertFalse(next.isEnabled());
        assertEquals("Done", next.getText().toString());
        play(1000);
        assertTrue(next.isEnabled());

        // The click must both stop recording and launch the results screen, as the next two checks
        // require.
        next.performClick();
        assertFalse(camera.isRecording());
        Intent results = InterviewHost.start(shadowOf(activity).getNextStartedActivity());
        assertEquals(VideoInterviewResultsActivity.class.getName(),
                results.getComponent().getClassName());
        // The answer path is the folder extra concatenated directly with the question name plus
        // "__a" (L5_A4_01_Q.mp4 gives L5_A4_01_Q__a.mp4), so the file only exists if
        // STORAGE_FOLDER_PATH ends in a separator.
        String answer = results.getStringExtra("STORAGE_FOLDER_PATH") + "L5_A4_01_Q__a.mp4";
        assertTrue(new File(answer).exists());
        // The list holds exactly one path because content 6 has a single question here; the last
        // test inserts a second one.
        assertEquals(Collections.singletonList(answer),
                results.getStringArrayListExtra("VIDEO_FILE_PATHS"));
        // The default of 0 means a missing QUIZ_ID extra fails the check instead of passing
        // silently.
        assertEquals(3, results.getIntExtra("QUIZ_ID", 0));
    }

    @Test
    public void aQuestionClipThatCannotPlayLetsTheUserMoveOn() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The question clip is replaced with three bytes that are not a playable video; the test
        // passes only if Next still becomes enabled.
        Files.write(new File(mount.getRoot(), "interview/L5_A4_01_Q.mp4").toPath(), new byte[]{1, 2, 3});
        VideoInterviewActivity activity =
                InterviewHost.show(VideoInterviewActivity.class, practice).get();
        Button next = activity.findViewById(R.id.video_interview_activity_b_next);

        waitFor(next::isEnabled);
    }

    @Test
    public void withoutAFrontCameraOnlyTheDialogShows() {
        ActivityController<VideoInterviewActivity> controller =
                InterviewHost.show(VideoInterviewActivity.class, practice);
        // With no front camera registered, the camera view is never inflated, so the lookup
        // returns null.
        assertNull(controller.get().findViewById(R.id.video_interview_activity_cv));
        // The dialog fragment is added after the activity shows, so the test waits for its tag to
        // appear before checking it.
        waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_NO_CAMERA") != null);

        // turned to landscape, the same dialog stays
        controller.recreate();
        // The fragment is looked up again on the recreated activity, because the earlier instance
        // no longer belongs to the screen.
        play(100);
        VideoInterviewActivity activity = controller.get();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_NO_CAMERA")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This practice needs a front camera, and none was found on this device.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Pressing the positive button must finish the activity, which is checked after a short
        // play.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        play(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = {HostSupport.ShadowObbStorageManager.class,
            VideoInterviewActivityTest.ShadowPreviewFirstCamera.class},
            instrumentedPackages = "com.wonderkiln.camerakit")
    public void aCameraThatReportsItsPreviewBeforeReadyStartsTheInterview() {
        // The front camera is registered before any lifecycle step, so camera lookup during create
        // sees it.
        addFrontCamera();
        // the questions are loaded before the camera opens
        PausedExecutorService loading = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loading);
        ActivityController<VideoInterviewActivity> controller =
                Robolectric.buildActivity(VideoInterviewActivity.class, practice).create().start();
        ShadowPausedAsyncTask.overrideExecutor(null);
        loading.runAll();
        play(10);
        // The rest of the lifecycle runs only after loading has finished, so the camera view is
        // started on resume with the questions already present.
        controller.postCreate(null).resume().visible();

        // Recording must still begin even though the shadowed start reports the preview before the
        // ready event.
        waitFor(((CameraView) controller.get().findViewById(R.id.video_interview_activity_cv))
                ::isRecording);
    }

    @Test
    public void afterARotationAPauseGoesOnFromTheQuestionReached() throws Exception {
        addFrontCamera();
        // content 6 with a second question
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("app.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues second = new ContentValues();
        second.put("contentId", 6);
        second.put("questionFilePath", "L5_A4_02_Q.mp4");
        second.put("loopFilePath", "L4_A5_L.mp4");
        second.put("seqNum", 2);
        db.insert("videoInterviewQuestion", null, second);
        db.close();
        // The second question's clip is a copy of the first, so both play for the same length.
        Files.copy(new File(mount.getRoot(), "interview/L5_A4_01_Q.mp4").toPath(),
                new File(mount.getRoot(), "interview/L5_A4_02_Q.mp4").toPath());

        // turned during the first question, then the first answered
        ActivityController<VideoInterviewActivity> controller =
                InterviewHost.show(VideoInterviewActivity.class, practice);
        waitFor(((CameraView) controller.get().findViewById(R.id.video_interview_activity_cv))
                ::isRecording);
        // The recreation happens while the first question is recording; Next is then looked up on
        // the new activity, since the old button is gone.
        controller.recreate();
        Button next = controller.get().findViewById(R.id.video_interview_activity_b_next);
        waitFor(next::isEnabled);
        next.performClick();
        // Next enabling a second time shows the interview moved on to question two after the
        // recreation.
        waitFor(next::isEnabled);

        // a pause during the second question asks it again, and its answer ends the interview
        controller.pause().resume();
        waitFor(next::isEnabled);
        next.performClick();
        // This intent is only started after the last answer, so non-null here means the second
        // question ended the interview.
        Intent instruction = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(instruction);
        assertEquals(VideoInterviewResultsActivity.class.getName(),
                InterviewHost.start(instruction).getComponent().getClassName());
    }

    /**
     * Registers camera id 0 as front-facing, the same setup the first two tests do inline.
     */
    private static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** A camera that reports its preview size before it reports itself ready. */
    @Implements(value = CameraView.class, isInAndroidSdk = false)
    public static class ShadowPreviewFirstCamera extends ShadowViewGroup {
        /**
         * Robolectric injects the CameraView that this shadow stands behind, so its private report
         * method can be called.
         */
        @RealObject
        private CameraView camera;

        /**
         * The camera is not opened; instead the private report method is called by reflection with
         * two event type names. The test's instrumentedPackages setting is what lets this shadow
         * bind to the camerakit class.
         */
        @Implementation
        protected void start() {
            // The array order is the reporting order: the preview change first, then camera ready.
            for (String type : new String[]{"CKPreviewChangedEvent", "CKCameraReadyEvent"}) {
                ReflectionHelpers.callInstanceMethod(camera, "report",
                        ReflectionHelpers.ClassParameter.from(String.class, type));
            }
        }
    }
}
