/*
 * Routes a learning content item to the screen that runs it, and builds back stacks for launches
 * from notifications. A static table maps each content type to an activity type. goTo looks that
 * type up, sends content whose item id is -1 to a mock screen, and otherwise passes the activity
 * type on to the five-argument goTo. That overload opens an instruction screen carrying the type's
 * permission list, or a plain content intent for unmapped types. The three back stack builders
 * read the module and topic through the content resolver and put their ids, title and icon into a
 * lesson list intent, so the lesson list beneath the target opens on the right module.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseAppCompatActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract.Content.ContentType;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract.InstructionItem.ActivityType;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.cloze.ClozeActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.listening.ListeningActivityWithRubrics;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.readingpassage.ReadingPassageActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.video.VideoComboActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.AudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.RandomAudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.AudioInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice.VideoInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result.VideoInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content.ContentIntentMaker;
import ph.edu.fenrelix.ticktocktechtalk.feature.mindfulness.MindfulnessActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.mock.MockActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.presentation.PresentationAudioActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizActivity;

public class ActivityStarter {
    private static final String TAG = ActivityStarter.class.getName();

    /**
     * Value the map lookup returns for content types it has no entry for; the five-argument goTo
     * reads it as "no instruction screen".
     */
    private static final int INVALID_ACTIVITY_TYPE = -1;
    /**
     * Item id that marks content with nothing to open; hasValidContent compares against it.
     */
    private static final int INVALID_CONTENT_ITEM_ID = -1;

    /**
     * Filled once in the static block and only read afterwards, so every call shares it. A content
     * type missing here resolves to INVALID_ACTIVITY_TYPE and bypasses the instruction screen.
     */
    private static SparseIntArray contentTypeToActivityType = new SparseIntArray();

    // maps a content type to the activity type that practices it
    static {
        // Only practice types appear as values here. The evaluation activity types handled in
        // getPermissionsForActivityType have no content type key, so they are reached only when a
        // caller passes them to an activityType overload of goTo.
        contentTypeToActivityType.append(ContentType.RANDOM_AUDIO_INTERVIEW_ACTIVITY, ActivityType.RANDOM_INTERVIEW_PRACTICE);
        contentTypeToActivityType.append(ContentType.AUDIO_INTERVIEW_ACTIVITY, ActivityType.AUDIO_INTERVIEW_PRACTICE);
        contentTypeToActivityType.append(ContentType.VIDEO_INTERVIEW_ACTIVITY, ActivityType.VIDEO_INTERVIEW_PRACTICE);
        contentTypeToActivityType.append(ContentType.PRESENTATION_ACTIVITY, ActivityType.PRESENTATION_AUDIO);
        contentTypeToActivityType.append(ContentType.MULTIPLE_CHOICE_ACTIVITY, ActivityType.MULTIPLE_CHOICE_QUIZ);
        contentTypeToActivityType.append(ContentType.READING_PASSAGE_ACTIVITY, ActivityType.READING_PASSAGE);
        contentTypeToActivityType.append(ContentType.LISTENING_ACTIVITY, ActivityType.LISTENING_ACTIVITY);
        contentTypeToActivityType.append(ContentType.CLOZE_ACTIVITY, ActivityType.CLOZE_ACTIVITY);
        contentTypeToActivityType.append(ContentType.MINDFULNESS_ACTIVITY, ActivityType.MINDFULNESS_ACTIVITY);
        contentTypeToActivityType.append(ContentType.VIDEO_ACTIVITY, ActivityType.VIDEO_ACTIVITY);
    }

    /**
     * Picks the permission array declared by the activity that runs the given activity type;
     * InstructionActivity.makeIntent receives it. Both random interview types share one array, and
     * any type without a case, INVALID_ACTIVITY_TYPE included, yields null.
     */
    private static String[] getPermissionsForActivityType(int activityType) {
        String[] permissions = null;
        switch (activityType) {
            case ActivityType.AUDIO_INTERVIEW_PRACTICE:
                permissions = AudioInterviewActivity.PERMISSIONS;
                break;
            case ActivityType.RANDOM_INTERVIEW_PRACTICE:
            case ActivityType.RANDOM_INTERVIEW_PRACTICE_EVALUATION_MULTIPLE_CHOICE:
                permissions = RandomAudioInterviewActivity.PERMISSIONS;
                break;
            case ActivityType.PRESENTATION_AUDIO:
                permissions = PresentationAudioActivity.PERMISSIONS;
                break;
            case ActivityType.VIDEO_INTERVIEW_PRACTICE:
                permissions = VideoInterviewActivity.PERMISSIONS;
                break;
            case ActivityType.READING_PASSAGE:
                permissions = ReadingPassageActivity.PERMISSIONS;
                break;
            case ActivityType.CLOZE_ACTIVITY:
                permissions = ClozeActivity.PERMISSIONS;
                break;
            case ActivityType.LISTENING_ACTIVITY:
                permissions = ListeningActivityWithRubrics.PERMISSIONS;
                break;
            case ActivityType.AUDIO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE:
                permissions = AudioInterviewResultsActivity.PERMISSIONS;
                break;
            case ActivityType.VIDEO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE:
                permissions = VideoInterviewResultsActivity.PERMISSIONS;
                break;
            case ActivityType.MULTIPLE_CHOICE_QUIZ:
                permissions = QuizActivity.PERMISSIONS;
                break;
            case ActivityType.VIDEO_ACTIVITY:
                permissions = VideoComboActivity.PERMISSIONS;
                break;
            case ActivityType.MINDFULNESS_ACTIVITY:
                permissions = MindfulnessActivity.PERMISSIONS;
                break;
            default:
                break;
        }


        return permissions;
    }

    /**
     * Shortcut with no extras that also finishes the calling activity.
     */
    public static void goTo(Activity activity, AppContract.Content content) {
        goTo(activity, content, null);
    }

    /**
     * Keeps the default of finishing the calling activity once the next one is started.
     */
    public static void goTo(Activity activity, AppContract.Content content, Bundle extras) {
        goTo(activity, content, extras, true);
    }

    /**
     * Resolves the activity type from the content's type. When either check fails (a -1 item id
     * fails hasValidContent), the content is shown by MockActivity instead, and
     * killCurrentActivity is still honoured. Otherwise this defers to the five-argument overload
     * with the looked-up type, which may be INVALID_ACTIVITY_TYPE.
     */
    public static void goTo(Activity activity, AppContract.Content content, Bundle extras, boolean killCurrentActivity) {

        int contentType = content.getType();
        // A content type with no map entry yields INVALID_ACTIVITY_TYPE, which later sends the
        // launch to ContentIntentMaker rather than the instruction screen.
        int activityType = contentTypeToActivityType.get(contentType, INVALID_ACTIVITY_TYPE);
        boolean isCurrentContentTypeSupported = isContentTypeSupported(contentType);
        boolean hasValidContent = hasValidContent(content);

        if (!(isCurrentContentTypeSupported && hasValidContent)) {
            // Caller extras are not forwarded on this path; only the content object travels, under
            // BaseContentActivity's content key.
            Intent intent = new Intent(activity, MockActivity.class);
            intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
            activity.startActivity(intent);

            // finish() removes the caller from the back stack, so pressing back on the new screen
            // skips it.
            if (killCurrentActivity)
                activity.finish();
        } else {

            if (!isCurrentContentTypeSupported) {
                String contentTypeName = AppContract.Content.ContentType.getName(contentType);
                Toast.makeText(activity, "Content type " + contentTypeName + " not yet supported", Toast.LENGTH_LONG).show();
                return;
            }

            if (!hasValidContent) {
                Toast.makeText(activity, "Content not yet available", Toast.LENGTH_LONG).show();
                return;
            }
            // The mapped type is passed through unchanged, so an unmapped type arrives as -1.
            goTo(activity, content, extras, activityType, killCurrentActivity);

        }
    }

    private static boolean isContentTypeSupported(int contentType) {
        return true;
    }

    /**
     * Availability is judged only by the item id.
     */
    private static boolean hasValidContent(AppContract.Content content) {
        return content.getItemId() != INVALID_CONTENT_ITEM_ID;
    }

    /**
     * Lets a caller force an activity type, such as an evaluation type the content-type map never
     * yields, and finishes the caller.
     */
    public static void goTo(Activity activity, AppContract.Content content, Bundle extras, int activityType) {
        goTo(activity, content, extras, activityType, true);
    }

    /**
     * Builds the launch intent from an explicit activity type. A valid type goes through the
     * instruction screen with that type's permissions and the caller's extras.
     * INVALID_ACTIVITY_TYPE falls back to ContentIntentMaker, which is given the application
     * context rather than the activity.
     */
    public static void goTo(Activity activity, AppContract.Content content, Bundle extras, int activityType, boolean killCurrentActivity) {

        // Looked up before the branch; for INVALID_ACTIVITY_TYPE this is null and is never passed
        // on.
        String[] permissions = getPermissionsForActivityType(activityType);
        Intent intent;

        if (activityType != INVALID_ACTIVITY_TYPE)
            intent = InstructionActivity.makeIntent(activity, activityType, content, permissions, extras);
        else
            intent = ContentIntentMaker.makeIntent(activity.getApplicationContext(), content, extras);

        activity.startActivity(intent);

        if (killCurrentActivity)
            activity.finish();
    }

    /**
     * Generates a back stack for the given content, with the module and
     * topic details of the content added to the parent intent.
     *
     * @param context          context
     * @param content          the content to find a back stack for
     * @param notificationType the type of notification that launched
     *                         the learning track
     * @return back stack
     */
    public static TaskStackBuilder getBackStackForContent(Context context, AppContract.Content content, int notificationType) {
        // specify the content we want to navigate to
        int contentType = content.getType();
        // Same lookup as goTo, but without the item id check, so content is never routed to
        // MockActivity here and no extras are attached.
        int activityType = contentTypeToActivityType.get(contentType, INVALID_ACTIVITY_TYPE);
        String[] permissions = getPermissionsForActivityType(activityType);
        Intent contentIntent = activityType != INVALID_ACTIVITY_TYPE ?
                InstructionActivity.makeIntent(context, activityType, content, permissions, null) :
                ContentIntentMaker.makeIntent(context.getApplicationContext(), content, null);

        // get references to the topic and module the content is in
        ContentResolver resolver = context.getContentResolver();
        // The topic is loaded first because the module id comes from it; both are read fresh
        // through the resolver.
        AppContract.Topic topic  = TopicManager.find(resolver, content.getTopicId());
        AppContract.Module module = ModuleManager.find(resolver, topic.getModuleId());

        // generate the back stack using the references
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        // Places the parent activities declared for the content intent's target before it, so the
        // stack runs from the root up to the content screen.
        stack.addNextIntentWithParentStack(contentIntent);

        // add extras to the parent intent in the stack
        Intent intent = stack.editIntentAt(1);
        // editIntentAt(1) above takes the second intent counted from the root, and that slot must
        // hold the lesson list for these extras to be read. They name the module and topic to
        // show, and the notification type that started the launch.
        intent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ID, module.getId());
        intent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_TITLE, module.getTitle());
        intent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ICON, module.getIconPath());
        intent.putExtra(LessonListActivity.INTENT_EXTRA_TOPIC_ID, topic.getId());
        intent.putExtra(BaseAppCompatActivity.INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE, notificationType);

        return stack;
    }

    /**
     * Generates a back stack for the given module with the Lesson List
     * activity on top.
     *
     * @param context          context
     * @param moduleId         the ID of the module
     * @param notificationType the type of notification that launched
     *                         the learning track
     * @return back stack of the given module
     */
    public static TaskStackBuilder getBackStackForModule(Context context, int moduleId, int notificationType) {
        // get an up to date module object
        ContentResolver resolver = context.getContentResolver();
        // Reads the module by id so the title and icon placed in the extras are current.
        AppContract.Module module = ModuleManager.find(resolver, moduleId);

        // No topic id is added here, unlike the topic and content stacks.
        Intent lessonListIntent = new Intent(context, LessonListActivity.class);
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ID, module.getId());
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_TITLE, module.getTitle());
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ICON, module.getIconPath());
        lessonListIntent.putExtra(BaseAppCompatActivity.INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE, notificationType);

        // generate the back stack using the references
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        // The lesson list is the last intent added, so it is the screen shown when the stack
        // starts, with its declared parents beneath it.
        stack.addNextIntentWithParentStack(lessonListIntent);

        return stack;
    }

    /**
     * Generates a back stack for the given topic with the Lesson List
     * activity of its module on top.
     *
     * @param context          context
     * @param topicId          the ID of the topic
     * @param notificationType the type of notification that launched
     *                         the learning track
     * @return back stack of the given topic
     */
    public static TaskStackBuilder getBackStackForTopic(Context context, int topicId, int notificationType) {
        // get an up to date topic object and its corresponding module
        ContentResolver resolver = context.getContentResolver();
        // Only the module id is taken from the loaded topic; the topic id extra below uses the
        // argument directly.
        AppContract.Topic topic  = TopicManager.find(resolver, topicId);
        AppContract.Module module = ModuleManager.find(resolver, topic.getModuleId());

        // generate the back stack
        Intent lessonListIntent = new Intent(context, LessonListActivity.class);
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ID, module.getId());
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_TITLE, module.getTitle());
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ICON, module.getIconPath());
        lessonListIntent.putExtra(LessonListActivity.INTENT_EXTRA_TOPIC_ID, topicId);
        lessonListIntent.putExtra(BaseAppCompatActivity.INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE, notificationType);

        // generate the back stack using the references
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        // Same shape as the module stack, with the topic id added.
        stack.addNextIntentWithParentStack(lessonListIntent);

        return stack;
    }
}
