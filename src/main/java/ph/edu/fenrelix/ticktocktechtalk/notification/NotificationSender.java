/*
 * Runs on the scheduled alarm. onReceive reads the stored NotificationObject from
 * NotificationPreferences, turns its type and parameter into a tap PendingIntent, and passes both
 * to NotificationMaker to post. getPendingIntentForType maps each known content type to a back
 * stack built by ActivityStarter, and otherwise opens ModuleListActivity directly.
 */
package ph.edu.fenrelix.ticktocktechtalk.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseAppCompatActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.NotificationPreferences;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationObject;

public class NotificationSender extends BroadcastReceiver {
    private static final String TAG = NotificationSender.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationObject notificationObject = NotificationPreferences.get(context);
        NotificationMaker.makeAndSend(context, notificationObject,
                getPendingIntentForType(context, notificationObject.getType(),
                        notificationObject.getTargetIntentParam()));
    }

    /**
     * The meaning of param depends on the type. It is a content id for RESUME_CONTENT_REMINDER, a
     * topic id for the two topic types and a module id for NEXT_MODULE_SUGGESTION, and the default
     * case does not use it.
     */
    public static PendingIntent getPendingIntentForType(Context context, int notificationContentType,
                                                        int param) {
        PendingIntent pi = null;
        TaskStackBuilder stackBuilder = null;
        switch (notificationContentType) {
            case AppContract.NotificationContent.Type.RESUME_CONTENT_REMINDER:
                Log.d(TAG, "Create ContentActivity intent with content id " + param);
                // The id is first resolved to a content record through the ContentResolver.
                stackBuilder = ActivityStarter.getBackStackForContent(context,
                        ContentManager.find(context.getContentResolver(), param),
                        notificationContentType);
                break;
            case AppContract.NotificationContent.Type.RESUME_TOPIC_REMINDER:
            case AppContract.NotificationContent.Type.NEXT_TOPIC_SUGGESTION:
                Log.d(TAG, "Create LessonListActivity intent with topic id " + param);
                stackBuilder = ActivityStarter.getBackStackForTopic(context, param,
                        notificationContentType);
                break;
            case AppContract.NotificationContent.Type.NEXT_MODULE_SUGGESTION:
                Log.d(TAG, "Create LessonListActivity intent with module id " + param);
                stackBuilder = ActivityStarter.getBackStackForModule(context, param,
                        notificationContentType);
                break;
            default:
                // Any other type, including unknown values, opens the module list, and the type
                // still travels along as the source-notification extra.
                Intent intent = new Intent(context, ModuleListActivity.class);
                intent.putExtra(BaseAppCompatActivity.INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE, notificationContentType);
                intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                // Activity PendingIntents are matched apart from the broadcast delete intent, so
                // sharing request code 100 does not make them collide.
                pi = PendingIntent.getActivity(context, NotificationMaker.DEFAULT_REQUEST_CODE,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Only the back-stack cases reach this, because the default case already set pi. If
        // ActivityStarter returned null, null is returned.
        if (pi == null && stackBuilder != null) {
            pi = stackBuilder.getPendingIntent(NotificationMaker.DEFAULT_REQUEST_CODE,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pi;
    }
}
