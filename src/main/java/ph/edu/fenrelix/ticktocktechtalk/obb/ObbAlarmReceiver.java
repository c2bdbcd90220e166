/*
 * Handles an alarm broadcast by asking the expansion downloader library to start
 * ObbDownloaderService if it judges a download still needed, passing the received intent on. A
 * lookup failure for the app's own package is only logged, so that alarm starts nothing.
 */
package ph.edu.fenrelix.ticktocktechtalk.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Alarm receiver named by ObbDownloaderService: restarts the download service if a download is
 * still required.
 */
public class ObbAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = ObbAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
                    ObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot find own package!", e);
        }
    }
}
