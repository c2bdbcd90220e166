/*
 * Stand-in for the APK-expansion downloader's download service (store licence server: not
 * rebuilt). The real service asks the store's licence server which expansion files to fetch; this
 * one is a licence server that always says no: a started download ends at once in
 * STATE_FAILED_UNLICENSED, told to the connected client. No key, salt or notification is used.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private static final String TAG = DownloaderService.class.getSimpleName();
    /**
     * The connected client's messenger, null while none is connected.
     */
    private static Messenger client;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    protected abstract DownloadNotification makeDownloadNotification(CharSequence tickerText);

    /**
     * The service runs in the app's process, so this messenger stands in for binding to it: it
     * takes the client's messenger (replyTo) when a client connects or leaves.
     */
    public static Messenger getMessenger() {
        return new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                client = msg.replyTo;
            } else if (msg.replyTo.equals(client)) {
                client = null;
            }
            return true;
        }));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Licence refused: nothing to download");
        if (client != null) {
            try {
                client.send(Message.obtain(null, 0, IDownloaderClient.STATE_FAILED_UNLICENSED, 0));
            } catch (RemoteException e) {
                Log.e(TAG, "Cannot reach the client", e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
