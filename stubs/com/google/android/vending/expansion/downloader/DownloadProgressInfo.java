/*
 * Stand-in for the APK-expansion downloader's progress report (store licence server and download:
 * not rebuilt).
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    /**
     * Milliseconds
     */
    public long mTimeRemaining;
    /**
     * Kilobytes per second
     */
    public float mCurrentSpeed;

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining,
                                float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
