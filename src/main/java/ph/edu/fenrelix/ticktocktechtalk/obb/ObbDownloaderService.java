/*
 * Configures the expansion-file downloader service: it supplies the public key, a fixed salt, the
 * alarm receiver class and a notification whose builders are tinted with the app's blue.
 * ObbDownloaderActivity starts this class through DownloaderClientMarshaller and gets its
 * callbacks through the client stub.
 */
package ph.edu.fenrelix.ticktocktechtalk.obb;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.vending.expansion.downloader.impl.DownloadNotification;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import ph.edu.fenrelix.ticktocktechtalk.R;

public class ObbDownloaderService extends DownloaderService {

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Used both as the notification channel id and as its display name.
     */
    public static final String CHANNEL_ID = "Downloads";
    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    @Override
    public byte[] getSALT() {
        return ObbDownloaderService.SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return ObbAlarmReceiver.class.getName();
    }

    @Override
    protected DownloadNotification makeDownloadNotification(CharSequence tickerText) {
        return new ObbDownloadNotification(this, tickerText, CHANNEL_ID, "Downloads");
    }

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    /**
     * Non-static inner class; the constructor colors the idle and active-download builders after
     * the superclass has created them.
     */
    private class ObbDownloadNotification extends DownloadNotification {
        ObbDownloadNotification(Context ctx, CharSequence ticker, String notificationChannelId,
                                String notificationChannelName) {
            super(ctx, ticker, notificationChannelId, notificationChannelName);

            getIdleBuilder().setColor(ContextCompat.getColor(ctx, R.color.blue));
            getActiveDownloadBuilder().setColor(ContextCompat.getColor(ctx, R.color.blue));
        }
    }
}
