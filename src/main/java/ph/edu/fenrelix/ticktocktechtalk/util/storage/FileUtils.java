package ph.edu.fenrelix.ticktocktechtalk.util.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.util.DateUtil;

public class FileUtils {

	private static final String TAG = FileUtils.class.getName();
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	public static final int STORAGE_BUFFER_BYTES = 1024 * 1024 * 2;
	/**
	 * This is a regex character class that strips * ? " < > | from paths. Separators and ':' are
	 * kept.
	 */
	public static final String INVALID_CHARACTERS = "[*?\"<>|]";

	// CONFIG
	public static final String DEFAULT_CHECKSUM_ALGORITHM = "SHA-256";

	private static final int BYTE_BUFFER_SIZE = 1024;
	/**
	 * 256 * 1024 = 262,144 bytes per read.
	 */
	private static final int CHECKSUM_READ_BUFFER_SIZE = 256 * BYTE_BUFFER_SIZE;

	private static File projectRootDir;

	/**
	 * Get the project internal storage root directory
	 *
	 * @param context Application context
	 * @return        The root directory for all app files
	 */
	public static String getProjectRootPath(Context context) {
		return context.getFilesDir().getPath();
	}

	/**
	 * Get the root directory with the current date
	 *
	 * @param context The current context
	 * @return        The root directory for the taken media
	 */
	public static File getProjectRootDirWithDate(Context context) {
		// The date folder is computed once per process, so it keeps the first day's date after
		// midnight.
		if (projectRootDir == null) {
			projectRootDir = makeProjectRootDirWithDate(context);
		}
		return projectRootDir;
	}

	public static File makeProjectRootDirWithDate(Context context) {
		// The English locale keeps the digits ASCII whatever the device locale is.
		String dateFolderName = new SimpleDateFormat(DateUtil.DATE_FORMAT, Locale.ENGLISH)
				.format(GregorianCalendar.getInstance().getTime());
		File dialogueRoot = new File(context.getFilesDir(), dateFolderName);
		Log.d(TAG, "Project storage root directory w/ date: " + dialogueRoot.getAbsolutePath());
		return dialogueRoot;
	}

	/**
	 * Get the folder name for the dialogue
	 *
	 * @return A name that corresponds to the current time
	 */
	public static String getCurrentTimeFolderName() {
		// HH counts hours 0 to 23, so just after midnight formats as 00.mm.ss.
		return new SimpleDateFormat(DateUtil.TIME_FORMAT, Locale.ENGLISH)
				.format(GregorianCalendar.getInstance().getTime());
	}

	/**
	 * Make a file path string from a list of folder names
	 *
	 * @param folders The list of folder names
	 * @return The folder path as a string
	 */
	public static String makeFolderPath(String... folders) {
		// Each name gets a trailing separator unless it already ends with one, so ("a", "b/")
		// gives "a/b/". Cleaning runs on the joined path. The directory is created as a side
		// effect; a failure is only logged, and the path is returned anyway.
		String path = "";

		// Turn folder names into a directory path
		for (String folder : folders) {
			path += folder;
			// Use the platform separator
			if (!folder.endsWith(File.separator)) path += File.separator;
		}

		path = cleanPath(path);

		// Make the directory if it does not exist
		File rootDir = new File(path);
		if (rootDir.exists()) {
			Log.d(TAG, "Directory already exists: " + rootDir.toString());
		} else {
			// Make the root
			if (!rootDir.mkdirs()) {
				// Failed to make directory
				Log.d(TAG, "Failed to make directory for: " + rootDir.toString());
			}
		}

		return path;
	}

	/**
	 * Remove invalid characters from the path
	 *
	 * @param originalPath The original file-path
	 * @return The original file-path with the invalid characters replaced by the empty character
	 */
	public static String cleanPath(String originalPath) {
		String cleanedPath = originalPath.replaceAll(INVALID_CHARACTERS, "");

		if (!originalPath.equals(cleanedPath)) {
			Log.d(TAG, "Original path: " + originalPath);
			Log.d(TAG, "Cleaned path: " + cleanedPath);
		}

		return cleanedPath;
	}

	/**
	 * Produce a file path based on the arguments. Automatically cleans out invalid characters.
	 *
	 * @param fileName The name of the file
	 * @param folders The list of folder names
	 * @return A valid filepath
	 */
	public static String makeFilePath(String fileName, String... folders) {
		// makeFolderPath always ends a non-empty path with a separator, so the cleaned name is
		// appended directly. The folders are created as a side effect.
		return makeFolderPath(folders) + cleanPath(fileName);
	}

	public static void copyFile(String src, String dest) {
		copyFile(new File(src), new File(dest));
	}

	public static void copyFile(File src, File dest) {
		// Make parents if necessary
		String destPath = dest.getAbsolutePath();
		// The parent is taken up to the last '/' of the absolute path.
		File parentFile = new File(destPath.substring(0, destPath.lastIndexOf("/")));
		if (!parentFile.exists() && !parentFile.mkdirs()) {
			// Failed to make directory
			Log.d(TAG, "Failed to make directory for: " + parentFile.toString());
		}

		// Copy the file. Both streams are closed when the copy ends, also on an error.
		try (FileInputStream fis = new FileInputStream(src);
		     FileOutputStream fos = new FileOutputStream(dest)) {
			// Copy errors are only logged, so callers cannot tell whether the copy succeeded.
			byte[] buf = new byte[BYTE_BUFFER_SIZE];
			int i;
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
			fos.flush();
		} catch (IOException e) {
			Log.e(TAG, String.format("Failed to copy %s to %s",
			                         src.getAbsolutePath(), dest.getAbsolutePath()), e);
		}
	}

	/**
	 * Recursively delete a file or directory
	 * @param path The file path
	 */
	public static void deleteAll(String path) {
		FileUtils.deleteAll(new File(path));
	}

	/**
	 * Recursively delete a file or directory
	 * @param file The file to delete
	 */
	public static void deleteAll(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				deleteAll(child);
			}
		}
		deleteFile(file);
	}

	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	/**
	 * A missing file or a failed delete is only logged; nothing is thrown or returned.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.delete()) {
				Log.d(TAG, "Deleted: " + file.getAbsolutePath());
			} else {
				Log.d(TAG, "Failed to delete: " + file.getAbsolutePath());
			}
		} else {
			Log.d(TAG, "Cannot find file to delete: " + file.getAbsolutePath());
		}
	}

	/**
	 * Get the checksum of a file using the the default algorithm which this application uses
	 *
	 * @param filePath The file location
	 * @return A hash string representing the checksum
	 */
	public static String getChecksum(String filePath) {
		return getChecksum(new File(filePath), DEFAULT_CHECKSUM_ALGORITHM);
	}

	/**
	 * Get the checksum of a file using the specified algorithm
	 *
	 * @param filePath  The file location
	 * @param algorithm A string specifying the algorithm for computing the checksum
	 * @return A hash string representing the checksum
	 */
	public static String getChecksum(String filePath, String algorithm) {
		return getChecksum(new File(filePath), algorithm);
	}

	/**
	 * Get the checksum of a file using a specified checksum algorithm
	 *
	 * @param file      The file
	 * @param algorithm A string specifying the algorithm for computing the checksum
	 * @return A hash string representing the checksum
	 */
	public static String getChecksum(File file, String algorithm) {
		// This returns null on an unknown algorithm name or a read error. The file is streamed in
		// 256 KiB chunks.
		MessageDigest sha1Digest;
		// The stream is closed when the try ends, on success or on error.
		try (InputStream fis = new FileInputStream(file)) {
			sha1Digest = MessageDigest.getInstance(algorithm);
			byte[] byteArray = new byte[CHECKSUM_READ_BUFFER_SIZE];
			int bytesCount;

			while ((bytesCount = fis.read(byteArray)) != -1) {
				sha1Digest.update(byteArray, 0, bytesCount);
			}

			byte[] bytes = sha1Digest.digest();

			// Convert the digest bytes to a hexadecimal string, zero-padded to two digits per
			// byte (64 for SHA-256)
			BigInteger bigInt = new BigInteger(1, bytes);
			return String.format("%0" + (bytes.length * 2) + "x", bigInt);
		} catch (NoSuchAlgorithmException | IOException e) {
			Log.e(TAG, "Failed to get SHA1 of: " + file.getAbsolutePath(), e);
			return null;
		}
	}
}
