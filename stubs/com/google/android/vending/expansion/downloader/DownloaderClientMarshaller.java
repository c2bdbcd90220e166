/*
 * Stand-in for the APK-expansion downloader's client side (store licence server and download: not
 * rebuilt). A download is always required, since the licence server never grants one; the
 * service runs in the app's process, so connecting hands over its messenger directly.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * The service class is not needed: every download service shares the base class's
     * connection.
     */
    public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass) {
        return new IStub() {
            // The service sends download states only (in arg1), on the main thread.
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(),
                    msg -> {
                        client.onDownloadStateChanged(msg.arg1);
                        return true;
                    }));
            private Messenger service;

            @Override
            public void connect(Context c) {
                service = DownloaderService.getMessenger();
                client.onServiceConnected(service);
            }

            @Override
            public void disconnect(Context c) {
                if (service != null) {
                    DownloaderServiceMarshaller.send(service,
                            DownloaderServiceMarshaller.MSG_CLIENT_GONE, messenger);
                    service = null;
                }
            }

            @Override
            public Messenger getMessenger() {
                return messenger;
            }
        };
    }

    /**
     * The pending intent would open the app from the download notification, which the stand-in
     * never posts.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                     Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
