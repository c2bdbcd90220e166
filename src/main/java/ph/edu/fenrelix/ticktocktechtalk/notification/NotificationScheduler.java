/*
 * Schedules a daily wake-up alarm that broadcasts to a receiver class, by default
 * NotificationSender at 11:30 local time. register first calls cancel, so a repeat call leaves one
 * alarm, then enables the receiver component and sets the alarm. cancel disables the component and
 * removes the alarm. Both build the same explicit intent with request code 101, which lets cancel
 * match the registered alarm.
 */
package ph.edu.fenrelix.ticktocktechtalk.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class NotificationScheduler {
    private static final int REQUEST_CODE = 101;
    private static final int NOTIFICATION_HOUR = 11;
    private static final int NOTIFICATION_MINUTES = 30;

    public static void register(Context context) {
        register(context, NotificationSender.class, NOTIFICATION_HOUR, NOTIFICATION_MINUTES);
    }

    public static void register(Context context, Class<?> notifyingClass,
                                int hour, int minutes) {
        cancel(context, notifyingClass);

        // Only hour and minute are set, so seconds and milliseconds stay at their current values.
        // With the defaults called at 14:00, the time becomes today at 11:30, which has passed, so
        // it moves to tomorrow.
        Calendar notificationTime = Calendar.getInstance();
        notificationTime.set(Calendar.HOUR_OF_DAY, hour);
        notificationTime.set(Calendar.MINUTE, minutes);

        // Schedule for tomorrow if today's time has already passed
        if (notificationTime.before(Calendar.getInstance()))
            notificationTime.add(Calendar.DATE, 1);

        ComponentName receiver = new ComponentName(context, notifyingClass);
        PackageManager pm = context.getPackageManager();

        // The receiver is enabled here because cancel disables it. DONT_KILL_APP keeps the running
        // process alive.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(context, notifyingClass);
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager
                = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // An inexact repeating alarm lets the system shift each daily delivery. RTC_WAKEUP
            // uses wall-clock time and wakes the device.
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    notificationTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pi);
        }
    }

    public static void cancel(Context context, Class<?> notifyingClass) {
        ComponentName receiver = new ComponentName(context, notifyingClass);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(context, notifyingClass);
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(pi);
            // Cancelling the PendingIntent itself also drops the system's record, so the next
            // getBroadcast creates a fresh one.
            pi.cancel();
        }
    }
}
