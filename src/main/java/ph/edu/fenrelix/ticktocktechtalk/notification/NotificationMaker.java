/*
 * Builds and posts the app's notification from a NotificationObject. makeAndSend takes the tap
 * PendingIntent from its caller, adds a delete intent that broadcasts to
 * NotificationOnDismissReceiver, creates the channel on Oreo and later, and posts under a fixed
 * id. The NotificationManager is looked up once and cached in a static field that every call
 * shares.
 */
package ph.edu.fenrelix.ticktocktechtalk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationObject;

public class NotificationMaker {
    /**
     * This serves as both the notification id and the PendingIntent request code, here and in
     * NotificationSender. Because the id is fixed, each new post replaces the notification already
     * shown.
     */
    static final int DEFAULT_REQUEST_CODE = 100;
    private static final String DEFAULT_CHANNEL_ID = "General";
    private static NotificationManager manager;

    public static void makeAndSend(Context context, NotificationObject notificationObject,
                                   PendingIntent pi) {
        NotificationCompat.Builder builder =
                createDefaultNotification(context, notificationObject).setContentIntent(pi);


        // Notification channel is required for devices with Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id keeps the settings the user changed, so
            // doing this on every send is allowed.
            NotificationChannel mChannel =
                    new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_ID,
                            NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(true);
            NotificationManager notificationManager = getManager(context);
            notificationManager.createNotificationChannel(mChannel);
        }

        notify(context, DEFAULT_REQUEST_CODE, builder);
    }

    private static NotificationCompat.Builder createDefaultNotification(Context context,
                                                                       NotificationObject notificationObject) {
        // FLAG_UPDATE_CURRENT with a fixed request code keeps one shared broadcast PendingIntent,
        // and its extras are overwritten with the latest notification type.
        PendingIntent deleteNotificationPI = PendingIntent.getBroadcast(context, DEFAULT_REQUEST_CODE,
                NotificationOnDismissReceiver.makeIntent(context, notificationObject.getType()),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Versions before Oreo ignore the channel id and use the priority and the default sound
        // and vibration instead.
        return new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif)
                .setColor(ContextCompat.getColor(context, R.color.blue))
                .setContentTitle(notificationObject.getTitle())
                .setContentText(notificationObject.getBody())
                .setChannelId(DEFAULT_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setShowWhen(false)
                .setDeleteIntent(deleteNotificationPI);
    }

    private static void notify(Context context, int requestCode, NotificationCompat.Builder mBuilder) {
        getManager(context).notify(requestCode, mBuilder.build());
    }

    private static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
