// Video lesson (content type 1): the permission dialog, markers, playback from the expansion file, the end.
package ph.edu.fenrelix.ticktocktechtalk.feature.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAsyncQueryHandler;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content.ContentIntentMaker;
import ph.edu.fenrelix.ticktocktechtalk.feature.permissions.PermissionContextDialog;
import ph.edu.fenrelix.ticktocktechtalk.obb.ObbDownloaderActivity;

/**
 * The phone qualifiers keep all three marker rows laid out. The two shadows replace the OBB
 * storage manager with HostSupport's version and AsyncQueryHandler with the nested one.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, tall enough for the three markers under the video
@Config(qualifiers = "w360dp-h640dp",
        shadows = {HostSupport.ShadowObbStorageManager.class, VideoPlayerActivityTest.ShadowLaterAsyncQueryHandler.class})
public class VideoPlayerActivityTest {

    /**
     * The platform's AsyncQueryHandler delivers its cursor later, from its looper; Robolectric's
     * shadow delivers it inside startQuery, before the screen has added its detail fragment.
     */
    @Implements(AsyncQueryHandler.class)
    public static class ShadowLaterAsyncQueryHandler extends ShadowAsyncQueryHandler {
        @Implementation
        protected void startQuery(int token, Object cookie, Uri uri, String[] projection,
                                  String selection, String[] selectionArgs, String orderBy) {
            // The real query is posted to the main looper, so it runs only when the test next
            // idles the looper; that is why openLesson idles after setup. The token, cookie and
            // query arguments pass through unchanged.
            new Handler(Looper.getMainLooper()).post(() ->
                    super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy));
        }
    }

    private Application app;
    // Root under which the shadowed storage manager mounts the expansion file. Tests copy the
    // lesson clip into it at 1/Staying-Calm.mp4.
    private File mount;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        mount = new File(app.getCacheDir(), "obb-mount");
        // Set before any activity is built, so the mount location is already known when a screen
        // asks for it.
        HostSupport.ShadowObbStorageManager.setMountRoot(mount);
    }

    /** Content 1, "Staying Calm": video 1 of topic 1, markers at 0:09, 0:25 and 0:40. */
    private VideoPlayerActivity openLesson() {
        AppContract.Content content = ContentManager.find(app.getContentResolver(), 1);
        // The Intent comes from ContentIntentMaker with a null third argument. The 300 ms idle
        // lets the posted query deliver before the permission dialog is inspected.
        Intent intent = ContentIntentMaker.makeIntent(app, content, null);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        HostSupport.idle(300);
        return activity;
    }

    /** Presses Continue in the app's permission dialog, then answers the system's prompt. */
    private static void answerPermission(VideoPlayerActivity activity, boolean allow) {
        // The app's own dialog, found under the "PERMISSION_CONTEXT" tag, must list exactly one
        // permission, named Read External Storage.
        PermissionContextDialog dialog = (PermissionContextDialog)
                activity.getFragmentManager().findFragmentByTag("PERMISSION_CONTEXT");
        RecyclerView permissions = dialog.getDialog().findViewById(R.id.permissions_rv_permissions_list);
        assertEquals(1, permissions.getAdapter().getItemCount());
        assertEquals("Read External Storage", ((TextView) permissions.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.permission_item_tv_name)).getText().toString());
        dialog.getDialog().findViewById(R.id.permissions_b_continue).performClick();
        // Continue leads to the system request, which the activity's shadow records; its first
        // permission must be READ_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (allow) {
            // On allow, the permission is granted on the application before the callback, so later
            // permission checks agree with the result passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result is delivered by calling the callback directly with the recorded request code.
        // On deny, nothing is granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The 2000 ms idle lets whatever follows the answer run before the caller checks the
        // screen.
        HostSupport.idle(2000);
    }

    private static String row(RecyclerView times, int position) {
        View item = times.findViewHolderForAdapterPosition(position).itemView;
        // Joins the time and the label with one space, for example "00:25 Be early!".
        return ((TextView) item.findViewById(R.id.video_player_item_time_tv_time)).getText() + " "
                + ((TextView) item.findViewById(R.id.video_player_item_time_tv_text)).getText();
    }

    private static boolean highlighted(RecyclerView times, int position) {
        TextView time = times.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.video_player_item_time_tv_time);
        // A marker counts as highlighted when its time text uses the selected color resource.
        return time.getCurrentTextColor()
                == ContextCompat.getColor(times.getContext(), R.color.video_lesson_time_item_selected);
    }

    private static int visibility(VideoPlayerActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void lessonVideoPlaysWithMarkersAndEndsWithReplayAndDone() throws Exception {
        HostSupport.placeExpansionFile();
        File clip = new File(mount, "1/Staying-Calm.mp4");
        clip.getParentFile().mkdirs();
        // The 45 s clip from the test resources is copied to the mounted path for video 1.
        // try-with-resources closes the stream.
        try (InputStream in = getClass().getResourceAsStream("/clips/lesson-45s.mp4")) {
            Files.copy(in, clip.toPath());
        }

        VideoPlayerActivity activity = openLesson();
        answerPermission(activity, true);

        assertEquals("Staying Calm", ((TextView) activity.findViewById(R.id.video_player_tv_title)).getText().toString());
        RecyclerView times = activity.findViewById(R.id.video_player_rv_times);
        assertEquals("00:09 Nerve-wracking speech events?", row(times, 0));
        assertEquals("00:25 Be early!", row(times, 1));
        assertEquals("00:40 Just relax and breathe.", row(times, 2));
        assertEquals(View.GONE, visibility(activity, R.id.video_player_ll_skeleton));
        assertEquals(View.VISIBLE, visibility(activity, R.id.video_player_control_fl_default_container));
        // Before any tap, the first marker, 0:09, holds the highlight.
        assertTrue(highlighted(times, 0));

        // tapping 0:25 jumps there; as playback passes 0:40 that marker takes the highlight
        times.findViewHolderForAdapterPosition(1).itemView.performClick();
        // After the jump, 500 ms of playback keeps 0:25 highlighted.
        HostSupport.idle(500);
        assertTrue(highlighted(times, 1));
        // 25 s + 0.5 s + 15.7 s reaches 41.2 s, past the 0:40 marker, so the highlight moves to
        // the third row and leaves the second.
        HostSupport.idle(15700);
        assertTrue(highlighted(times, 2));
        assertFalse(highlighted(times, 1));

        TextView fullscreen = activity.findViewById(R.id.video_player_controls_tv_fullscreen);
        // The fullscreen holder toggles: the label reads Exit Fullscreen and the action bar is
        // GONE, then a second click restores both.
        activity.findViewById(R.id.video_player_control_ll_fullscreen_holder).performClick();
        assertEquals("Exit Fullscreen", fullscreen.getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.faux_action_bar_ll_container));
        activity.findViewById(R.id.video_player_control_ll_fullscreen_holder).performClick();
        assertEquals("Fullscreen", fullscreen.getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.faux_action_bar_ll_container));

        // the 45 s clip ends: Replay and Done replace the controls and the content is finished
        HostSupport.idle(4500);
        assertEquals(View.GONE, visibility(activity, R.id.video_player_control_fl_default_container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.video_player_control_fl_done_container));
        // The content is already marked completed when the clip ends, before Done is pressed.
        assertTrue(CompletedContentManager.exists(app.getContentResolver(), 1));

        activity.findViewById(R.id.video_player_control_ll_replay).performClick();
        // Replay restores the default controls and returns the highlight to the first marker.
        HostSupport.idle(500);
        assertEquals(View.VISIBLE, visibility(activity, R.id.video_player_control_fl_default_container));
        assertTrue(highlighted(times, 0));

        activity.findViewById(R.id.video_player_control_ll_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void markerFollowsReplayAfterReturningAndTheOrientationSensorEndsWithTheScreen() throws Exception {
        HostSupport.placeExpansionFile();
        File clip = new File(mount, "1/Staying-Calm.mp4");
        clip.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/clips/lesson-45s.mp4")) {
            Files.copy(in, clip.toPath());
        }
        AppContract.Content content = ContentManager.find(app.getContentResolver(), 1);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(
                VideoPlayerActivity.class, ContentIntentMaker.makeIntent(app, content, null)).setup();
        HostSupport.idle(300);
        VideoPlayerActivity activity = controller.get();
        // the host's part: the phone has an accelerometer
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added after setup but before the permission answer, and exactly one
        // listener is registered once the answer has been handled.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        answerPermission(activity, true);
        assertEquals(1, sensors.getListeners().size());

        // 0:40 is tapped and the clip plays to its end; Home, then back: Replay moves the highlight to 0:09
        RecyclerView times = activity.findViewById(R.id.video_player_rv_times);
        // Jump to 0:40 and idle 5.5 s: 40 + 5.5 = 45.5 s, past the clip's 45 s end.
        times.findViewHolderForAdapterPosition(2).itemView.performClick();
        HostSupport.idle(5500);
        // Pause, stop, restart, start, resume is the lifecycle of leaving with Home and coming
        // back, and the activity instance stays the same.
        controller.pause().stop().restart().start().resume();
        HostSupport.idle(500);
        activity.findViewById(R.id.video_player_control_ll_replay).performClick();
        HostSupport.idle(500);
        // Replay after returning moves the highlight from 0:40 back to 0:09.
        assertTrue(highlighted(times, 0));
        assertFalse(highlighted(times, 2));

        activity.findViewById(R.id.video_player_control_ll_done).performClick();
        // After destroy, no sensor listeners remain registered.
        controller.pause().stop().destroy();
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void deniedPermissionClosesAndMissingExpansionFileOpensDownloader() {
        VideoPlayerActivity denied = openLesson();
        // A denied permission finishes the lesson.
        answerPermission(denied, false);
        assertTrue(denied.isFinishing());

        // allowed, but the expansion file was never downloaded
        VideoPlayerActivity activity = openLesson();
        answerPermission(activity, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObbDownloaderActivity.class.getName(), next.getComponent().getClassName());
        // The downloader receives the lesson's content, id 1, as a Parcelable extra, and the
        // content is not marked completed.
        AppContract.Content target = next.getParcelableExtra(ObbDownloaderActivity.INTENT_EXTRA_TARGET_CONTENT);
        assertEquals(1, target.getId());
        assertFalse(CompletedContentManager.exists(app.getContentResolver(), 1));
    }
}
