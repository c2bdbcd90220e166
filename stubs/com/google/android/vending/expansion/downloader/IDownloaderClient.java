/*
 * Stand-in for the APK-expansion downloader's client interface (store licence server and
 * download: not rebuilt). The activity implements it; the states are the stand-in's own numbers,
 * none of them 0.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
    int STATE_IDLE = 1;
    int STATE_FETCHING_URL = 2;
    int STATE_CONNECTING = 3;
    int STATE_DOWNLOADING = 4;
    int STATE_COMPLETED = 5;
    int STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION = 6;
    int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 7;
    int STATE_PAUSED_WIFI_DISABLED = 8;
    int STATE_PAUSED_NEED_WIFI = 9;
    int STATE_FAILED_UNLICENSED = 10;
    int STATE_FAILED_FETCHING_URL = 11;
    int STATE_FAILED_CANCELED = 12;
    int STATE_FAILED = 13;

    /**
     * Called with the service's messenger once the client is connected.
     */
    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
