/*
 * Stand-in for the APK-expansion downloader's helpers (store licence server and download: not
 * rebuilt). The file work is real: expansion files live in
 * <external storage>/Android/obb/<package>/, named main|patch.<version>.<package>.obb.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;

public class Helpers {

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + "/" + fileName;
    }

    private static String getSaveFilePath(Context c) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
                + c.getPackageName();
    }

    /**
     * True if the file exists with exactly this size; a file of another size is deleted if asked.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize,
                                        boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    /**
     * 0: the file does not exist, 1: it exists and can be read, 2: it exists but cannot be read.
     */
    public static int getFileStatus(Context c, String fileName) {
        File file = new File(generateSaveFileName(c, fileName));
        if (!file.exists()) {
            return 0;
        }
        return file.canRead() ? 1 : 2;
    }

    /**
     * True if the expansion file folder exists, or can be made, and can be written to.
     */
    public static boolean canWriteOBBFile(Context c) {
        File folder = new File(getSaveFilePath(c));
        return (folder.isDirectory() || folder.mkdirs()) && folder.canWrite();
    }

    private static String getSizeString(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024f * 1024f));
    }

    public static String getDownloadSizeLeftString(long bytesLeft) {
        return getSizeString(bytesLeft);
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return getSizeString(overallProgress) + " / " + getSizeString(overallTotal);
    }

    /**
     * Kilobytes per second, without the unit.
     */
    public static String getSpeedString(float kilobytesPerSecond) {
        return String.format(Locale.getDefault(), "%.1f", kilobytesPerSecond);
    }

    /**
     * Minutes and seconds, e.g. 2:05.
     */
    public static String getTimeRemaining(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case IDownloaderClient.STATE_IDLE:
                return R.string.downloader_state_idle;
            case IDownloaderClient.STATE_FETCHING_URL:
                return R.string.downloader_state_fetching_url;
            case IDownloaderClient.STATE_CONNECTING:
                return R.string.downloader_state_connecting;
            case IDownloaderClient.STATE_DOWNLOADING:
                return R.string.downloader_state_downloading;
            case IDownloaderClient.STATE_COMPLETED:
                return R.string.downloader_state_completed;
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                return R.string.downloader_state_paused_wifi_disabled_need_cellular_permission;
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                return R.string.downloader_state_paused_need_cellular_permission;
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
                return R.string.downloader_state_paused_wifi_disabled;
            case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
                return R.string.downloader_state_paused_need_wifi;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return R.string.downloader_state_failed_unlicensed;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return R.string.downloader_state_failed_fetching_url;
            case IDownloaderClient.STATE_FAILED_CANCELED:
                return R.string.downloader_state_failed_canceled;
            case IDownloaderClient.STATE_FAILED:
                return R.string.downloader_state_failed;
            default:
                // Also state 0, before any state was reported
                return R.string.downloader_state_unknown;
        }
    }
}
