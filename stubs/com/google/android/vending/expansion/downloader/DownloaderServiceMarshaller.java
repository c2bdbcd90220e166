/*
 * Stand-in for the APK-expansion downloader's service proxy (store licence server and download:
 * not rebuilt). The stand-in download is refused before it starts, so there is nothing to pause,
 * resume or allow over mobile data: only the client's messenger is passed on.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {
    private static final String TAG = DownloaderServiceMarshaller.class.getSimpleName();
    /**
     * Messages to the service; replyTo is the client's messenger.
     */
    public static final int MSG_CLIENT_UPDATED = 1;
    public static final int MSG_CLIENT_GONE = 2;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            @Override
            public void requestContinueDownload() {
            }

            @Override
            public void requestPauseDownload() {
            }

            @Override
            public void setDownloadFlags(int flags) {
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(service, MSG_CLIENT_UPDATED, clientMessenger);
            }
        };
    }

    static void send(Messenger service, int what, Messenger clientMessenger) {
        Message msg = Message.obtain(null, what);
        msg.replyTo = clientMessenger;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Cannot reach the download service", e);
        }
    }
}
