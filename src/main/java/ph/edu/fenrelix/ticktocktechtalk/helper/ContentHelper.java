/*
 * Records a learner's progress when content starts or finishes, and keeps the pending reminder
 * notification in step with it. setContentStarted saves the content as the last unfinished one and
 * queues a resume reminder unless the content was already completed. setContentCompleted marks the
 * content done and clears it from the unfinished slot. It then cascades to topic and module
 * completion, picks the reminder type for the furthest new completion, and logs analytics for
 * each. After that it updates rewards, the streak and badges. Both methods write through the data
 * managers and hand reminder text to NotificationHelper.updatePreferences.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicClearRewardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedTopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.LastUncompletedContentInModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsEvents;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class ContentHelper {
    private static final String TAG = ContentHelper.class.getSimpleName();

    /**
     * Saves a started content as the last uncompleted one and, if it
     * has not been completed yet, updates the notification preferences
     * with a resume content notification.
     */
    public static void setContentStarted(Context context, ContentResolver resolver, AppContract.Content content) {
        Log.d(TAG, "Content started");
        // overwrite saved entity with newest content
        LastUncompletedContentInModuleManager.save(resolver, content.getId());

        // Completed content is not offered for resuming.
        if (!CompletedContentManager.exists(resolver, content.getId())) {
            Log.d(TAG, "Update prefs with RESUME_CONTENT notif");
            NotificationHelper.updatePreferences(resolver, context,
                    AppContract.NotificationContent.Type.RESUME_CONTENT_REMINDER, content);
        }
    }

    /**
     * Completion cascades in steps: only a first-time content completion can complete a topic, and
     * only a newly completed topic can complete a module. notifType escalates along the way, each
     * later assignment replacing the earlier one. A new content gives RESUME_TOPIC_REMINDER, a new
     * topic NEXT_TOPIC_SUGGESTION and a new module NEXT_MODULE_SUGGESTION.
     */
    public static void setContentCompleted(Context context, ContentResolver resolver, AppContract.Content content) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Log.d(TAG, "Content completed");
        boolean isNewContentCompleted = false;
        boolean isNewTopicCompleted   = false;
        int     notifType = AppContract.NotificationContent.Type.INVALID_NOTIF;

        // save content; "new" is decided first, as save also returns true for a repeat's update
        isNewContentCompleted = !CompletedContentManager.exists(resolver, content.getId());
        CompletedContentManager.save(resolver, content.getId());

        // delete content from last uncompleted
        LastUncompletedContentInModuleManager.delete(resolver, content.getId());

        // save topic if newly completed
        AppContract.Topic topic = TopicManager.find(resolver, content.getTopicId());

        if (isNewContentCompleted) {
            Log.d(TAG, "\tNew content completed!");
            notifType = AppContract.NotificationContent.Type.RESUME_TOPIC_REMINDER;

            // Checked only for new content, so repeating finished content never re-triggers topic
            // completion, its analytics or the reward below.
            isNewTopicCompleted = CompletedTopicManager.saveIfNewTopicIsCompleted(resolver, content.getTopicId());
        }

        if (isNewTopicCompleted) {
            Log.d(TAG, "\tNew topic completed!");
            notifType = AppContract.NotificationContent.Type.NEXT_TOPIC_SUGGESTION;

            // True only when this call newly completed the module; the topic loaded above supplies
            // the module id.
            boolean moduleCompleted = CompletedModuleManager.saveIfNewModuleIsCompleted(resolver, topic.getModuleId());
            // if new topic has been completed, then analytics event
            analytics.logEvent(AnalyticsEvents.TOPIC_COMPLETED, AnalyticsParams.makeSelectedTopicParams(topic));

            if (moduleCompleted) {
                Log.d(TAG, "\tNew module completed!");
                notifType = AppContract.NotificationContent.Type.NEXT_MODULE_SUGGESTION;

                AppContract.Module module = ModuleManager.find(resolver, topic.getModuleId());
                analytics.logEvent(AnalyticsEvents.MODULE_COMPLETED, AnalyticsParams.makeSelectedModuleParams(module));
            }
        }

        // Only a positive type is sent. The three types set above are all paired with the topic,
        // which updatePreferences casts to Topic for each of them.
        if (notifType > 0) {
            NotificationHelper.updatePreferences(resolver, context, notifType, topic);
        }

        if (isNewContentCompleted) {
            TopicClearRewardManager.makeNewRewardIfTopicIsCompleted(resolver, content.getTopicId());
        }

        // The streak and badges are updated on every completion, repeats included; a true result
        // from completeBadges raises the dashboard's new badge flag.
        UserManager.updateStreakCount(resolver);

        if (CompletedBadgeManager.completeBadges(resolver, content))
            DashboardManager.setNewBadgeFlagEnabled(context, true);
    }
}
