/*
 * Handles the broadcast sent when a notification is tapped. It checks the action, records a click
 * for the notification type carried in the intent, and clears all of the app's notifications.
 * makeIntent builds the matching explicit intent, so intents sent here should come from it.
 */
package ph.edu.fenrelix.ticktocktechtalk.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationHelper;

public class NotificationOnClickReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationOnClickReceiver.class.getSimpleName();
    private static final String INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE
            = "NOTIFICATION_CONTENT_TYPE";
    private static final String INTENT_ACTION_CLICKED = "ACTION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is matched ignoring case, and any other or missing action is ignored.
        if (intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(INTENT_ACTION_CLICKED)) {
            // The value -1 marks an intent that lacks the type extra.
            int notificationType = intent.getIntExtra(INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE, -1);
            NotificationHelper.logClickEvent(context, notificationType);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
    }

    static Intent makeIntent(Context context, int notificationContentType) {
        Intent i = new Intent(context, NotificationOnClickReceiver.class);
        // This key differs from the dismiss receiver's, so only intents from this makeIntent carry
        // a readable type.
        i.putExtra(INTENT_EXTRA_NOTIFICATION_CONTENT_TYPE, notificationContentType);
        i.setAction(INTENT_ACTION_CLICKED);
        return i;
    }
}
