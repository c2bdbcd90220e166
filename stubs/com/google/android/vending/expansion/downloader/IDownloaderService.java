/*
 * Stand-in for the APK-expansion downloader's service commands (store licence server and
 * download: not rebuilt).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestContinueDownload();

    void requestPauseDownload();

    void setDownloadFlags(int flags);

    /**
     * Tells the service the messenger that receives the download state.
     */
    void onClientUpdated(Messenger clientMessenger);
}
