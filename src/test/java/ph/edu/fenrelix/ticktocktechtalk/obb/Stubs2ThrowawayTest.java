package ph.edu.fenrelix.ticktocktechtalk.obb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.wonderkiln.camerakit.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionUtil;

// THROWAWAY (helper stubs2): delete after use
@RunWith(RobolectricTestRunner.class)
public class Stubs2ThrowawayTest {
    @Test
    public void freshInstallEndsUnlicensed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ObbDownloaderActivity.class.getName(), launch.getComponent().getClassName());
        ObbDownloaderActivity activity = Robolectric.buildActivity(ObbDownloaderActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.obb_downloader_activity_tv_status);
        TextView pause = activity.findViewById(R.id.obb_downloader_activity_tv_pause);
        System.out.println("before service: status=" + status.getText() + " button=" + pause.getText());
        // the host's part: Android runs a started service; Robolectric only records it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ObbDownloaderService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after service: status=" + status.getText() + " button=" + pause.getText() + " shown=" + pause.isShown());
        assertEquals(app.getString(R.string.downloader_state_failed_unlicensed), status.getText().toString());
        assertEquals(app.getString(R.string.retry), pause.getText().toString());
        assertTrue(pause.isShown());

        // Retry: starts the service again
        pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(app).getNextStartedService();
        assertNotNull(again);
        Robolectric.buildService(ObbDownloaderService.class, again).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        status = activity.findViewById(R.id.obb_downloader_activity_tv_status);
        pause = activity.findViewById(R.id.obb_downloader_activity_tv_pause);
        System.out.println("after retry: status=" + status.getText() + " button=" + pause.getText());

        // alarm receiver restarts the service
        new ObbAlarmReceiver().onReceive(app, new Intent());
        assertNotNull(shadowOf(app).getNextStartedService());

        // Helpers' path = ExpansionUtil's path
        String name = Helpers.getExpansionAPKFileName(app, true, 5);
        assertEquals("main.5." + app.getPackageName() + ".obb", name);
        File f = new File(Helpers.generateSaveFileName(app, name));
        assertFalse(ExpansionUtil.expansionFileExists(app));
        f.getParentFile().mkdirs();
        f.createNewFile();
        assertTrue(ExpansionUtil.expansionFileExists(app));
        assertEquals(1, Helpers.getFileStatus(app, name));
        assertFalse(Helpers.doesFileExist(app, name, 10, false));
        assertTrue(f.exists());
        assertTrue(Helpers.doesFileExist(app, name, 0, false));
        assertFalse(Helpers.doesFileExist(app, name, 10, true));
        assertFalse(f.exists());
        assertEquals(0, Helpers.getFileStatus(app, name));
        System.out.println(Helpers.getDownloadProgressString(48012859L, 248012859L) + " | "
                + Helpers.getDownloadSizeLeftString(200000000L) + " | " + Helpers.getSpeedString(0f)
                + " | " + Helpers.getTimeRemaining(125000L) + " | " + Helpers.getDownloadSizeLeftString(500));
    }

    @Test
    public void camera() {
        Application app = RuntimeEnvironment.getApplication();
        CameraView cv = new CameraView(app);
        final List<String> seen = new ArrayList<>();
        cv.addCameraKitListener(new CameraKitEventListener() {
            public void onEvent(CameraKitEvent e) { seen.add(e.getType()); }
            public void onError(CameraKitError e) { }
            public void onImage(CameraKitImage i) { }
            public void onVideo(CameraKitVideo v) { seen.add("video " + v.getVideoFile().exists()); }
        });
        cv.start();
        assertFalse(cv.isRecording());
        cv.captureVideo();
        assertTrue(cv.isRecording());
        cv.stopVideo(false);
        assertFalse(cv.isRecording());
        cv.stop();
        assertEquals("[CKCameraReadyEvent, CKPreviewChangedEvent, video true, CKCameraStoppedEvent]", seen.toString());
    }
}
