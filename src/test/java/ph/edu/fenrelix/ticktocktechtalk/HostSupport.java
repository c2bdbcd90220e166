package ph.edu.fenrelix.ticktocktechtalk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part in tests: Robolectric mounts no OBB and runs background work on real threads.
 */
public final class HostSupport {

    private HostSupport() {
    }

    /**
     * Clears the app's (and Glide's) static singletons, as a new process would: Robolectric keeps
     * static state from one test to the next, and these would hold the last test's database,
     * user, folders and application.
     */
    public static void newProcess() {
        clear("ph.edu.fenrelix.ticktocktechtalk.data.AppDbHelper", "instance");
        clear("ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager", "currentUser");
        clear("ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeHandler", "instance");
        clear("ph.edu.fenrelix.ticktocktechtalk.notification.NotificationMaker", "manager");
        clear("ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionUtil", "expansionRoot");
        clear("ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils", "projectRootDir");
        clear("com.bumptech.glide.Glide", "glide");
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time in small steps, letting background threads post back. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Puts an (empty) expansion file where the app looks for it, as if it had been downloaded. */
    public static File placeExpansionFile() throws IOException {
        String pkg = BuildConfig.APPLICATION_ID;
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + pkg + "/main." + BuildConfig.VERSION_CODE + "." + pkg + ".obb");
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        return obb;
    }

    /**
     * Mounts an OBB by reporting MOUNTED to the listener on the main looper; the mounted root is
     * the folder set with {@link #setMountRoot}.
     */
    @Implements(StorageManager.class)
    public static class ShadowObbStorageManager extends ShadowStorageManager {
        private static final Set<String> mounted = new HashSet<>();
        private static File mountRoot;

        public static void setMountRoot(File root) {
            mountRoot = root;
            mounted.clear();
        }

        @Implementation
        protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener) {
            mounted.add(rawPath);
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onObbStateChange(rawPath, OnObbStateChangeListener.MOUNTED));
            return true;
        }

        @Implementation
        protected boolean unmountObb(String rawPath, boolean force, OnObbStateChangeListener listener) {
            mounted.remove(rawPath);
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onObbStateChange(rawPath, OnObbStateChangeListener.UNMOUNTED));
            return true;
        }

        @Implementation
        protected boolean isObbMounted(String rawPath) {
            return mounted.contains(rawPath);
        }

        @Implementation
        protected String getMountedObbPath(String rawPath) {
            return mounted.contains(rawPath) ? mountRoot.getAbsolutePath() : null;
        }
    }
}
