package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.play;
import static ph.edu.fenrelix.ticktocktechtalk.feature.interview.InterviewHost.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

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

    @Rule
    public TemporaryFolder mount = new TemporaryFolder();

    private Intent practice;

    @Before
    public void setUp() throws Exception {
        HostSupport.newProcess();
        InterviewHost.setUp();
        HostSupport.placeExpansionFile();
        HostSupport.ShadowObbStorageManager.setMountRoot(mount.getRoot());
        // content 6's question and its loop, as the expansion file holds them
        File interview = mount.newFolder("interview");
        for (String[] clip : new String[][]{{"1.mp4", "L5_A4_01_Q.mp4"}, {"2.mp4", "L4_A5_L.mp4"}}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                    .open("presentation/" + clip[0])) {
                Files.copy(in, new File(interview, clip[1]).toPath());
            }
        }
        practice = InterviewHost.start(InterviewHost.open(InterviewHost.content(6), null));
    }

    @Test
    public void recordsTheAnswerWhileTheQuestionPlays() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        VideoInterviewActivity activity =
                InterviewHost.show(VideoInterviewActivity.class, practice).get();
        CameraView camera = activity.findViewById(R.id.video_interview_activity_cv);
        Button next = activity.findViewById(R.id.video_interview_activity_b_next);

        // recording runs from the start of the question; Next waits for the loop clip
        waitFor(camera::isRecording);
        play(500);
        assertFalse(next.isEnabled());
        assertEquals("Done", next.getText().toString());
        play(1000);
        assertTrue(next.isEnabled());

        next.performClick();
        assertFalse(camera.isRecording());
        Intent results = InterviewHost.start(shadowOf(activity).getNextStartedActivity());
        assertEquals(VideoInterviewResultsActivity.class.getName(),
                results.getComponent().getClassName());
        String answer = results.getStringExtra("STORAGE_FOLDER_PATH") + "L5_A4_01_Q__a.mp4";
        assertTrue(new File(answer).exists());
        assertEquals(Collections.singletonList(answer),
                results.getStringArrayListExtra("VIDEO_FILE_PATHS"));
        assertEquals(3, results.getIntExtra("QUIZ_ID", 0));
    }

    @Test
    public void aQuestionClipThatCannotPlayLetsTheUserMoveOn() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Files.write(new File(mount.getRoot(), "interview/L5_A4_01_Q.mp4").toPath(), new byte[]{1, 2, 3});
        VideoInterviewActivity activity =
                InterviewHost.show(VideoInterviewActivity.class, practice).get();
        Button next = activity.findViewById(R.id.video_interview_activity_b_next);

        waitFor(next::isEnabled);
    }

    @Test
    public void withoutAFrontCameraOnlyTheDialogShows() {
        VideoInterviewActivity activity =
                InterviewHost.show(VideoInterviewActivity.class, practice).get();
        assertNull(activity.findViewById(R.id.video_interview_activity_cv));
        waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_NO_CAMERA") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_NO_CAMERA")).getDialog();
        assertEquals("This practice needs a front camera, and none was found on this device.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        play(100);
        assertTrue(activity.isFinishing());
    }
}
