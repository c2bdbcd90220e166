package ph.edu.fenrelix.ticktocktechtalk.util.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.BuildConfig;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.obb.ObbFile;
import ph.edu.fenrelix.ticktocktechtalk.obb.ObbHelper;

/**
 * Helps handle all expansion file operations.
 */
public class ExpansionUtil {

	private static final String TAG = ExpansionUtil.class.getSimpleName();
	/**
	 * This is cached after the first lookup that finds the file and is never cleared, so later
	 * changes to the computed path are not seen.
	 */
	private static File expansionRoot;

	/**
	 * Get the directory where the expansion file has been mounted
	 *
	 * @param context   Application context
	 * @return The expansion file root directory
	 */
	public static String getExpansionRootDir(Context context) throws PackageManager.NameNotFoundException {
		// When the file is missing, the downloader is launched and "" is returned without caching,
		// so the next call checks again.
		if (expansionRoot == null) {
			if (expansionFileExists(context)) {
				Log.d(TAG, "Expansion file not found. Go to Downloader activity.");
				expansionRoot = new File(getExpansionPath(context));
			} else {
				Log.d(TAG, "Expansion file not found. Go to Downloader activity.");
				ObbHelper.goToDownloaderActivity(context, null);
				return "";
			}
		}
		return expansionRoot.getAbsolutePath();
	}

	/**
	 * Check if the path where the expansion file is expected to be found exists.
	 *
	 * @param context   Application context
	 * @return  True if the expansion file exists
	 */
	public static boolean expansionFileExists(Context context) throws PackageManager.NameNotFoundException {
		File expansionFile = new File(getExpansionPath(context));
		Log.d(TAG, "Checking if expansion file at " + expansionFile.getAbsolutePath() + " exists " + expansionFile.exists());
		return expansionFile.exists();
	}

	/**
	 * Check if the obb has been mounted to a path.
	 *
	 * @param context   Application context
	 * @return True if the obb has been mounted to a path
	 */
	public static boolean isMounted(Context context) throws PackageManager.NameNotFoundException {
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		// Short-circuit: if the file is missing, getExpansionRootDir is not reached, so this check
		// never launches the downloader.
		return expansionFileExists(context) && sm.isObbMounted(getExpansionRootDir(context));
	}

	/**
	 * Mount an obb file to a path
	 *
	 * @param context   Application context
	 * @param eventHandler  {@link OnObbStateChangeListener} that handles mount state changes
	 * @return  True if the mounting succeeded
	 */
	public static boolean mount(Context context, OnObbStateChangeListener eventHandler, AppContract.Content contentPackage) {
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

			String mountPath = getExpansionPath(context);
			File obbFile = new File(mountPath);
			if (!obbFile.exists()) {
				Log.e(TAG, "Expansion file at path " + mountPath + " not found");

				// Download the expansion file
				ObbHelper.goToDownloaderActivity(context, contentPackage);
				return false;
			}

			// This returns true without calling eventHandler. accessOrMount checks isMounted first
			// and calls onMounted itself on that path.
			if (sm.isObbMounted(mountPath)) {
				// ALREADY MOUNTED. UNMOUNT TO MOUNT AGAIN
				Log.d(TAG, "Mount at path: " + mountPath + " already mounted");
				return true;
			}

			Log.d(TAG, "Mount obb file at path: " + mountPath);
			// The return value only says whether the mount request was accepted. The outcome
			// arrives later through eventHandler.
			return sm.mountObb(mountPath, BuildConfig.MAIN_OBB_PASSWORD, eventHandler);
		} catch (PackageManager.NameNotFoundException e) {
			// Thrown while building the expansion path
			return false;
		}
	}

	/**
	 * Unmount the obb file
	 *
	 * @param context   Application context
	 * @param eventHandler  {@link ExpansionEventHandler} that handles mount state changes
	 */
	public static void unmount(Context context, ExpansionEventHandler eventHandler) {
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			// force is false.
			sm.unmountObb(getExpansionPath(context), false, eventHandler);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Access the expansion file. If it is not mounted yet, try to mount it; a missing expansion file
	 * leads to the downloader activity.
	 *
	 * @param context   Application context
	 * @param eventHandler  {@link ExpansionEventHandler} that handles mount state changes
	 * @return  True if the expansion file was successfully accessed already
	 */
	public static boolean accessOrMount(Context context, ExpansionEventHandler eventHandler, AppContract.Content contentPackage) {
		// This stays false when a mount is merely started; that result comes later through
		// eventHandler. It is true only when the file was already mounted and onMounted ran
		// synchronously.
		boolean accessSuccessful = false;
		try {
			if (!ExpansionUtil.isMounted(context)) {
				Log.d(TAG, "Not mounted yet");
				ExpansionUtil.mount(context, eventHandler, contentPackage);
			} else {
				Log.d(TAG, "Already mounted");
				eventHandler.onMounted(ExpansionUtil.getExpansionRootDir(context));
				accessSuccessful = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Cannot access video. Package name not found.");
		}
		return accessSuccessful;
	}

	/**
	 * Generate the location where the obb should be if it has been downloaded from Google Play.
	 * Falls back to the main file version if no obb exists for the app version code.
	 *
	 * @param context   Application context
	 * @return The location where the obb should be
	 */
	private static String getExpansionPath(Context context) throws PackageManager.NameNotFoundException {
		// For package p with versionCode 12 the path is <external>/Android/obb/p/main.12.p.obb. If
		// that file is absent, the ObbFile.mainFile version is used instead, and that fallback
		// path is returned without an existence check.
		String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
		String appName = context.getPackageName();
		int version = context.getPackageManager().getPackageInfo(appName, 0).versionCode;

		String obbPath = String.format(Locale.getDefault(), "%s/Android/obb/%s/main.%d.%s.obb",
		                               externalStorage, appName, version, appName);
		if (!new File(obbPath).exists()) {
			version = ObbFile.mainFile.getFileVersion();
			obbPath = String.format(Locale.getDefault(), "%s/Android/obb/%s/main.%d.%s.obb",
			                        externalStorage, appName, version, appName);
		}
		return obbPath;
	}
}
