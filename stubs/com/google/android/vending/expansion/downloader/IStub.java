/*
 * Stand-in for the APK-expansion downloader's client stub (store licence server and download:
 * not rebuilt): connects a client to the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    void connect(Context c);

    void disconnect(Context c);

    Messenger getMessenger();
}
