/*
 * Turns a notification type, plus the entity it concerns, into the title and body stored for the
 * next offline reminder. It also maps types to analytics event names for clicks and dismissals.
 * updatePreferences picks a builder for each type, which reads names and ids through the content
 * resolver into a NotificationObject.Param. It then loads the stored template for the type,
 * formats it through NotificationObject and saves the result with NotificationPreferences. Types
 * without a builder keep their template text unformatted.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.NotificationContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.SkillManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedTopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.NotificationPreferences;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.SkillPreferences;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsEvents;

public class NotificationHelper {

    private static final String TAG = NotificationHelper.class.getSimpleName();

    /**
     * The entity's class must match the type. RESUME_CONTENT_REMINDER casts it to Content and the
     * three topic types cast it to Topic, so a mismatch throws ClassCastException; the new user,
     * generic and new install types ignore it. notificationType may be rewritten inside the
     * switch, and the rewritten value is the one that selects the template.
     */
    public static void updatePreferences(ContentResolver resolver, Context context, int notificationType, AppContract.Model entity) {
        NotificationObject.Param paramsOfContent = null;
        switch (notificationType) {
            case AppContract.NotificationContent.Type.RESUME_CONTENT_REMINDER: {
                AppContract.Content content = (AppContract.Content) entity;
                paramsOfContent = getResumeContentParams(context, resolver, content);
                break;
            }
            case AppContract.NotificationContent.Type.RESUME_TOPIC_REMINDER: {
                AppContract.Topic topic = (AppContract.Topic) entity;
                paramsOfContent = getResumeTopicParams(context, resolver, topic);
                Log.d(TAG, "Notiftype is RESUME_LESSON");
                break;
            }
            case AppContract.NotificationContent.Type.NEXT_TOPIC_SUGGESTION: {
                AppContract.Topic topic = (AppContract.Topic) entity;
                paramsOfContent = getNextTopicParams(resolver, topic);
                Log.d(TAG, "Notiftype is NEXT_LESSON");
                break;
            }
            case AppContract.NotificationContent.Type.NEXT_MODULE_SUGGESTION: {
                AppContract.Topic topic = (AppContract.Topic) entity;

                // instanceof is false for null, so the null returned when no uncompleted module is
                // found drops to the generic reminder.
                Object params = getNextModuleParams(resolver, topic.getModuleId());
                if (params instanceof NotificationObject.Param) {
                    paramsOfContent = (NotificationObject.Param) params;
                    Log.d(TAG, "Notiftype is NEXT_MODULE");
                } else {
                    // no uncompleted module left, fall back to the generic reminder
                    notificationType = AppContract.NotificationContent.Type.GENERIC_REMINDER;
                    Log.d(TAG, "Notiftype is GENERIC");
                }
                break;
            }
            case AppContract.NotificationContent.Type.NEW_USER_REMINDER: {
                paramsOfContent = getNewUserParams(context, resolver);
                Log.d(TAG, "Notiftype is NEW_USER");
                break;
            }
            case AppContract.NotificationContent.Type.GENERIC_REMINDER:
                Log.d(TAG, "Notiftype is GENERIC_REMINDER");
                break;
            case AppContract.NotificationContent.Type.NEW_INSTALL_REMINDER:
                Log.d(TAG, "Notiftype is NEW_INSTALL_REMINDER");
                break;
            default:
                break;
        }

        // Loaded after the switch, so a NEXT_MODULE_SUGGESTION downgraded to GENERIC_REMINDER
        // fetches the generic template. paramsOfContent stays null for that case and for the
        // generic, new install and unlisted types.
        AppContract.NotificationContent rawContent = NotificationContentManager.findByType(resolver, notificationType);
        NotificationObject notifContent = new NotificationObject(rawContent, paramsOfContent);
        Log.d(TAG, "Update preferences with content " + notifContent.getTitle() + "\t" + notifContent.getBody());
        NotificationPreferences.update(context, notifContent);
    }

    /**
     * Types outside getDismissEventForType's switch are logged under a fixed unknown event name;
     * no parameters are sent.
     */
    public static void logDismissEvent(Context context, int notifType) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        String dismissEvent = getDismissEventForType(notifType);
        analytics.logEvent(dismissEvent, null);
    }

    /**
     * Uses the same mapping scheme as logDismissEvent, for clicks.
     */
    public static void logClickEvent(Context context, int notifType) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        String clickEvent = getClickEventForType(notifType);
        analytics.logEvent(clickEvent, null);
    }

    /**
     * The title parameter is the finished module's title, and the message parameter the next
     * uncompleted module's title, with its id as the target. Returns null when no uncompleted
     * module is found.
     */
    private static NotificationObject.Param getNextModuleParams(ContentResolver resolver, int currentModuleId) {
        AppContract.Module currentModule = ModuleManager.find(resolver, currentModuleId);
        AppContract.Module nextModule    = CompletedModuleManager.getUncompleted(resolver);
        return (nextModule != null)
                ? new NotificationObject.Param(currentModule.getTitle(), nextModule.getTitle(), null, nextModule.getId())
                : null;
    }

    /**
     * Prefers a topic already in progress in the same module, and otherwise takes another topic
     * from that module. The title parameter is the just completed topic; the message parameter and
     * target id are the suggested one.
     */
    private static NotificationObject.Param getNextTopicParams(ContentResolver resolver, AppContract.Topic topic) {
        AppContract.Topic nextTopic = CompletedTopicManager.getOngoingTopicInModule(resolver, topic.getModuleId());

        if (nextTopic == null) {
            nextTopic = TopicManager.getInSameModuleExcept(resolver, topic);
        }

        return new NotificationObject.Param(topic.getTitle(), nextTopic.getTitle(), null, nextTopic.getId());
    }

    private static NotificationObject.Param getResumeTopicParams(Context context, ContentResolver resolver, AppContract.Topic topic) {
        int stepsRemaining = CompletedContentManager.getRemainingCountInTopic(resolver, topic.getId());
        // The plural form is chosen and filled by the remaining count. For example, in an English
        // locale 1 selects the singular form and 3 the plural form, with the number inserted.
        String paramInTitle = context.getResources().getQuantityString(R.plurals.step, stepsRemaining, stepsRemaining);
        return new NotificationObject.Param(paramInTitle, topic.getTitle(), null, topic.getId());
    }

    private static NotificationObject.Param getResumeContentParams(Context context, ContentResolver resolver, AppContract.Content content) {
        // There is no title parameter, so the template title is used as is; the body gets the
        // content title and the target is the content id.
        return new NotificationObject.Param(null, content.getTitle(), null, content.getId());
    }

    private static NotificationObject.Param getNewUserParams(Context context, ContentResolver resolver) {
        String nextModuleName = DashboardManager.getSuggestedModuleName(context);
        // The skill text is flattened to one lowercase line, e.g. "Public\nSpeaking" becomes
        // "public speaking".
        String skillName = SkillManager.getText(resolver, SkillPreferences.getAnId(context)).replace("\n", " ").toLowerCase();
        // NotificationObject keeps only positive targets, so this 0 is dropped.
        return new NotificationObject.Param(skillName, nextModuleName, null, 0);
    }

    /**
     * Each reminder type handled in updatePreferences has its own click event; other values get a
     * fixed fallback name.
     */
    private static String getClickEventForType(int notifType) {
        switch (notifType) {
            case AppContract.NotificationContent.Type.GENERIC_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_GENERIC_CLICKED;
            case AppContract.NotificationContent.Type.NEW_INSTALL_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEW_INSTALL_CLICKED;
            case AppContract.NotificationContent.Type.NEW_USER_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEW_USER_CLICKED;
            case AppContract.NotificationContent.Type.NEXT_TOPIC_SUGGESTION:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEXT_TOPIC_CLICKED;
            case AppContract.NotificationContent.Type.NEXT_MODULE_SUGGESTION:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEXT_MODULE_CLICKED;
            case AppContract.NotificationContent.Type.RESUME_CONTENT_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_RESUME_CONTENT_CLICKED;
            case AppContract.NotificationContent.Type.RESUME_TOPIC_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_RESUME_TOPIC_CLICKED;
            default:
                return "unknown_notif_click_event";
        }
    }

    private static String getDismissEventForType(int notifType) {
        switch (notifType) {
            case AppContract.NotificationContent.Type.GENERIC_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_GENERIC_DISMISSED;
            case AppContract.NotificationContent.Type.NEW_INSTALL_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEW_INSTALL_DISMISSED;
            case AppContract.NotificationContent.Type.NEW_USER_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEW_USER_DISMISSED;
            case AppContract.NotificationContent.Type.NEXT_TOPIC_SUGGESTION:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEXT_TOPIC_DISMISSED;
            case AppContract.NotificationContent.Type.NEXT_MODULE_SUGGESTION:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_NEXT_MODULE_DISMISSED;
            case AppContract.NotificationContent.Type.RESUME_CONTENT_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_RESUME_CONTENT_DISMISSED;
            case AppContract.NotificationContent.Type.RESUME_TOPIC_REMINDER:
                return AnalyticsEvents.OFFLINE_NOTIFICATION_RESUME_TOPIC_DISMISSED;
            default:
                return "unknown_notif_dismiss_event";
        }
    }
}
