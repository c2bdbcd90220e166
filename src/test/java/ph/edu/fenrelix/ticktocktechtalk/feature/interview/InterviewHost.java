package ph.edu.fenrelix.ticktocktechtalk.feature.interview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * The host's part for the interview tests: the media a device would know (durations of the
 * question audio and of the recorded answers), a recorder that writes its output file and reports
 * the time limit as a device does, and the way the app opens a screen (through the instruction
 * screen's Start).
 */
public final class InterviewHost {

    private InterviewHost() {
    }

    /** Grants what the interview screens ask for; asset descriptors are told apart by offset. */
    public static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    public static AppContract.Content content(int id) {
        return ContentManager.find(RuntimeEnvironment.getApplication().getContentResolver(), id);
    }

    /** Media info and duration for an asset, opened as the app opens it (a file descriptor). */
    public static DataSource asset(String path, int durationMs) throws IOException {
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(path);
        DataSource source = DataSource.toDataSource(afd.getFileDescriptor(),
                afd.getStartOffset(), afd.getLength());
        afd.close();
        return media(source, durationMs);
    }

    /** Media info and duration for a recorded file. */
    public static DataSource file(String path, int durationMs) {
        return media(DataSource.toDataSource(path), durationMs);
    }

    private static DataSource media(DataSource source, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(source,
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return source;
    }

    /**
     * Opens the content the way a lesson list does and returns the instruction screen's Intent.
     */
    public static Intent open(AppContract.Content content, Bundle extras) {
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStarter.goTo(lessons, content, extras, false);
        return shadowOf(lessons).getNextStartedActivity();
    }

    /** As a practice screen opens its results: with the results' activity type. */
    public static Intent open(AppContract.Content content, Bundle extras, int activityType) {
        Activity practice = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStarter.goTo(practice, content, extras, activityType);
        return shadowOf(practice).getNextStartedActivity();
    }

    /** Shows the instruction screen of the Intent, presses Start and returns what it starts. */
    public static Intent start(Intent instruction) {
        Activity activity = Robolectric.buildActivity(InstructionActivity.class, instruction)
                .setup().get();
        activity.findViewById(R.id.instruction_b_start).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Runs the main looper in small steps, with short real sleeps for the loaders' threads, until
     * the condition holds; the clock moves only a little past the moment it does.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            play(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Advances the main looper's clock; only main-thread work (players, timers) is waiting. */
    public static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first choice of each rubric question, then waits for the result. */
    public static void rateAll(Activity activity, int questions) {
        String[] asked = {""};
        for (int i = 0; i < questions; i++) {
            waitFor(() -> {
                RecyclerView choices = activity.findViewById(R.id.quiz_item_rv_choices);
                return choices != null && choices.getChildCount() > 0
                        && !text(activity, R.id.quiz_item_tv_question).equals(asked[0]);
            });
            asked[0] = text(activity, R.id.quiz_item_tv_question);
            ((RecyclerView) activity.findViewById(R.id.quiz_item_rv_choices)).getChildAt(0)
                    .performClick();
        }
        waitFor(() -> shown(activity, R.id.quiz_results_fragment_b_retry));
    }

    /** The text of a view, "" while there is no such view. */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** A finished run's folder, where the app puts a run's recordings. */
    public static String runFolder() {
        return FileUtils.makeFolderPath(FileUtils.getProjectRootDirWithDate(
                RuntimeEnvironment.getApplication()).getPath(), "10.00.00");
    }

    /** The single folder a run made under the given date folder. */
    public static File onlyChild(File folder) {
        File[] children = folder.listFiles();
        assertEquals(1, children.length);
        return children[0];
    }

    /**
     * A recorder as on a device: it writes its output file when it starts, and when a maximum
     * duration is set it reports MEDIA_RECORDER_INFO_MAX_DURATION_REACHED once that time passes.
     */
    @Implements(MediaRecorder.class)
    public static class ShadowWritingMediaRecorder extends ShadowMediaRecorder {
        @RealObject
        private MediaRecorder recorder;

        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                new File(getOutputPath()).createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (getMaxDuration() > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (getState() == STATE_RECORDING && getInfoListener() != null) {
                        getInfoListener().onInfo(recorder,
                                MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
                    }
                }, getMaxDuration());
            }
        }
    }
}
