package ph.edu.fenrelix.ticktocktechtalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app the way a launcher does: the manifest's MAIN/LAUNCHER activity, under Robolectric.
 * Not part of the test suite (its name matches none of Surefire's default includes); run it with
 * <pre>mvn -q test -Dtest=Start</pre>
 * It prints the texts on screen and writes target/start.png.
 * Options: -Dstart.activity=NAME starts that activity of the manifest instead (its simple or full
 * class name, like {@code am start}), -Dstart.wait=SECONDS (main looper + background threads,
 * default 2), -Dstart.png=PATH.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            launch = null;
            for (ActivityInfo info : context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    launch = new Intent().setComponent(new ComponentName(context, info.name));
                }
            }
        }
        if (launch == null) {
            throw new AssertionError("no such activity in the manifest: " + (name.isEmpty() ? "MAIN/LAUNCHER" : name));
        }
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).create();
        // as on Android, an activity that finishes in onCreate goes no further (Robolectric would
        // still resume it): the activity it started is shown instead
        while (controller.get().isFinishing()) {
            launch = shadowOf(controller.get()).getNextStartedActivity();
            type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, launch).create();
        }
        Activity activity = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();

        // let the main looper run (and background work such as Glide's post back to it); the
        // services the app starts are run as the system would
        long end = System.nanoTime() + Duration.ofSeconds(Long.getLong("start.wait", 2)).toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + launch.getComponent().flattenToShortString() + " ===");
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath() + " ===");
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
