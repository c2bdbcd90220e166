/*
 * Handles the broadcast fired when the user swipes the notification away, which NotificationMaker
 * registers as its delete intent. It logs a dismissal for the carried notification type and
 * cancels every notification the app shows.
 */
package ph.edu.fenrelix.ticktocktechtalk.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationHelper;

public class NotificationOnDismissReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationOnDismissReceiver.class.getSimpleName();
    /**
     * This key differs from the one NotificationOnClickReceiver uses, so each receiver reads only
     * intents built by its own makeIntent.
     */
    private static final String INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE
            = "INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE";
    private static final String INTENT_ACTION_DISMISSED = "ACTION_DISMISSED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(INTENT_ACTION_DISMISSED)) {
            // The value -1 is returned when the extra is absent, for example on an intent not
            // built by makeIntent.
            int notificationType = intent.getIntExtra(INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE, -1);
            NotificationHelper.logDismissEvent(context, notificationType);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
    }

    static Intent makeIntent(Context context, int notificationContentType) {
        Intent i = new Intent(context, NotificationOnDismissReceiver.class);
        i.setAction(INTENT_ACTION_DISMISSED);
        i.putExtra(INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE, notificationContentType);
        return i;
    }
}
