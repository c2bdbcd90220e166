/*
 * Stand-in for the APK-expansion downloader's download notification (store licence server and
 * download: not rebuilt). It holds the idle and active notification builders; the stand-in
 * service posts neither, since its download is refused before it starts.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public class DownloadNotification {
    private final NotificationCompat.Builder idleBuilder;
    private final NotificationCompat.Builder activeDownloadBuilder;

    /**
     * The channel name would label the channel when one is posted to.
     */
    public DownloadNotification(Context ctx, CharSequence applicationLabel,
                                String notificationChannelId, String notificationChannelName) {
        idleBuilder = new NotificationCompat.Builder(ctx, notificationChannelId)
                .setTicker(applicationLabel);
        activeDownloadBuilder = new NotificationCompat.Builder(ctx, notificationChannelId)
                .setTicker(applicationLabel);
    }

    public NotificationCompat.Builder getIdleBuilder() {
        return idleBuilder;
    }

    public NotificationCompat.Builder getActiveDownloadBuilder() {
        return activeDownloadBuilder;
    }
}
