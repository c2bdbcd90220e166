/*
 * Static helpers for the expansion download screen: one builds the status line with the bytes
 * still to fetch, the other opens ObbDownloaderActivity with an optional target.
 */
package ph.edu.fenrelix.ticktocktechtalk.obb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ObbHelper {

    private static final String TAG = ObbHelper.class.getSimpleName();

    /**
     * state is a string resource id, not a downloader state code. Size left is total minus
     * progress, so 248012859 minus 48012859 leaves 200000000 bytes, formatted by Helpers before
     * both parts fill the status format string.
     */
    public static String getStateAndSizeLeft(Context context, int state,
                                             DownloadProgressInfo progress) {
        String downloadSizeLeft = Helpers.getDownloadSizeLeftString(
                progress.mOverallTotal - progress.mOverallProgress);

        return context.getString(R.string.obb_downloader_activity_status_format,
                context.getString(state), downloadSizeLeft);
    }

    public static void goToDownloaderActivity(Context context, AppContract.Content target) {
        Log.d(TAG, "Go to " + ObbDownloaderActivity.class.getName());
        Intent intent = new Intent(context, ObbDownloaderActivity.class);

        // Without a target no extra is added, and the activity then opens the module list after
        // validation.
        if (target != null) {
            intent.putExtra(ObbDownloaderActivity.INTENT_EXTRA_TARGET_CONTENT, target);
        }

        context.startActivity(intent);
    }

}
