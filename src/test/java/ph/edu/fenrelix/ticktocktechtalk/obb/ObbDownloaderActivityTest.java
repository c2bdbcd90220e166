package ph.edu.fenrelix.ticktocktechtalk.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;

import ph.edu.fenrelix.ticktocktechtalk.BuildConfig;
import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * The launcher, the expansion-file screen: a download refused by the licence server, and a file
 * of the right size that fails the checksum.
 */
@RunWith(RobolectricTestRunner.class)
public class ObbDownloaderActivityTest {
    private Application app;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void freshInstall_downloadRefused_retryTriesAgain() {
        Activity activity =
                Robolectric.buildActivity(ObbDownloaderActivity.class, launcher()).setup().get();
        runStartedDownload();
        assertRefused(activity);

        // Retry checks again: the file is still missing, so the download is started again
        activity.findViewById(R.id.obb_downloader_activity_tv_pause).performClick();
        runStartedDownload();
        assertRefused(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileOfRightSizeButOtherContent_failsValidation() throws Exception {
        // a sparse file of exactly the expected size where the app looks for the main file
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/"
                + app.getPackageName() + "/main." + BuildConfig.MAIN_OBB_VERSION + "."
                + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            file.setLength(BuildConfig.MAIN_OBB_SIZE);
        }

        // onCreate starts the check in the background; its results reach the screen as the main
        // looper runs
        ActivityController<ObbDownloaderActivity> controller =
                Robolectric.buildActivity(ObbDownloaderActivity.class, launcher()).create();
        Activity activity = controller.get();
        TextView status = activity.findViewById(R.id.obb_downloader_activity_tv_status);
        View splash = activity.findViewById(R.id.splash_root);
        View retry = activity.findViewById(R.id.obb_downloader_activity_tv_pause);
        assertEquals(app.getString(R.string.text_verifying_download), status.getText().toString());
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.INVISIBLE, retry.getVisibility());
        controller.start().resume().visible();

        // the checksum of 248 MB runs in the background
        String failed = app.getString(R.string.text_validation_failed);
        long end = System.nanoTime() + 120_000_000_000L;
        while (!failed.contentEquals(status.getText()) && System.nanoTime() < end) {
            HostSupport.idle(50);
        }
        assertEquals(failed, status.getText().toString());
        ProgressBar progress = activity.findViewById(R.id.obb_downloader_activity_pb);
        assertEquals((int) (BuildConfig.MAIN_OBB_SIZE >> 8), progress.getMax());
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals("100%", text(activity, R.id.obb_downloader_activity_progress_percent));
        assertEquals(app.getString(R.string.retry), ((TextView) retry).getText().toString());
        assertTrue(retry.isShown());
        assertEquals(View.INVISIBLE, splash.getVisibility());
        // no download, no dashboard, and the file is left as it was
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(BuildConfig.MAIN_OBB_SIZE, obb.length());
    }

    /** The intent a launcher starts the app with. */
    private Intent launcher() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ObbDownloaderActivity.class.getName(), launcher.getComponent().getClassName());
        return launcher;
    }

    /** Runs the download service the activity started, as the system would. */
    private void runStartedDownload() {
        HostSupport.idle(100);
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(ObbDownloaderService.class, service).create().startCommand(0, 1);
        HostSupport.idle(100);
    }

    private void assertRefused(Activity activity) {
        assertEquals(app.getString(R.string.downloader_state_failed_unlicensed),
                text(activity, R.id.obb_downloader_activity_tv_status));
        TextView retry = activity.findViewById(R.id.obb_downloader_activity_tv_pause);
        assertEquals(app.getString(R.string.retry), retry.getText().toString());
        assertTrue(retry.isShown());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
