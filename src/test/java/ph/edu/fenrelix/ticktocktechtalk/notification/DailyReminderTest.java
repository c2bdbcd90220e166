/*
 * Drives the daily reminder end to end under Robolectric. Onboarding schedules one repeating alarm
 * aimed at NotificationSender. Instead of waiting for it, fire() calls that receiver with the
 * alarm's saved intent and returns the single posted notification. The tests then make progress
 * through ContentHelper, as content screens do, and check the title, text, tap intents and delete
 * intent of each reminder. Because the lists and dialogs are filled by background loaders, the
 * helpers idle the main looper until a condition holds and walk view trees to click a label.
 */
package ph.edu.fenrelix.ticktocktechtalk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.OnboardingActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ContentHelper;

/**
 * The daily reminder: scheduled by onboarding, posted by NotificationSender when the alarm fires,
 * opened or swiped away by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {
    /**
     * The application context shared by the receivers, ContentHelper and the system service
     * shadows.
     */
    private Application app;

    @Before
    public void setUp() {
        // A fresh process for each test, so onboarding, the alarm and the progress all start from
        // a new install.
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void finishingOnboarding_leavesDailyAlarmAt1130() {
        Activity onboarding = startOnboarding();
        onboarding.findViewById(R.id.carousel_b_start).performClick();
        // Tapping the start button on onboarding opens the dashboard.
        assertEquals(ModuleListActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms().getScheduledAlarms();
        // Exactly one alarm must exist after onboarding.
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
        // The first trigger must be in the future; the 1000 ms allowance covers the time between
        // scheduling and this read.
        long untilFirst = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // the next 11:30 (a day may be an hour longer where the clocks change)
        assertTrue(untilFirst > -1000 && untilFirst <= AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);
        // The hour and minute are read in the default time zone, so the alarm is checked against
        // local 11:30.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(11, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));

        ComponentName sender = new ComponentName(app, NotificationSender.class);
        assertEquals(sender, shadowOf(alarm.operation).getSavedIntent().getComponent());
        // The receiver the alarm targets must also be enabled, or the broadcast would reach
        // nothing.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(sender));
    }

    @Test
    public void firedAlarm_postsReminderFittingUserState() {
        // a new install: the reminder asks for skills
        Activity onboarding = startOnboarding();
        // Before any skill is chosen, the reminder asks the user to pick skills.
        assertPosted("What skills do you want improve?", "Tap to select and start improving now!");

        // the skill picker's choice leads to the suggested module
        onboarding.findViewById(R.id.carousel_b_start).performClick();
        FragmentActivity dashboard = Robolectric.buildActivity(ModuleListActivity.class,
                shadowOf(onboarding).getNextStartedActivity()).setup().get();
        View picker = ((DialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_SKILL_PICKER")).getDialog().getWindow().getDecorView();
        // The skill options are filled in asynchronously, so the click is retried until a matching
        // label exists; the text includes the line break shown on the label.
        await(() -> clickText(picker, "Speaking\nConfidently"));
        picker.findViewById(R.id.skills_selection_b_continue).performClick();
        // The suggestion tooltip appears only after the choice has been processed, so waiting for
        // it orders the next assertion after that work.
        await(() -> dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP") != null);
        assertPosted("Ready to become better at speaking confidently?",
                "Check out these Presentation lessons to get started!");

        // progress in the Presentation module (topic 4: contents 14 to 17 and 1000)
        ContentHelper.setContentStarted(app, app.getContentResolver(), content(14));
        assertPosted("You're almost there!", "Continue First Things First and finish it in 2 minutes.");
        complete(14);
        // One of topic 4's five contents is done, which leaves 4 steps.
        assertPosted("Just 4 steps to go to complete this lesson!", "Continue lesson: Presentation Prep");
        complete(15, 16, 17);
        // Four of five are done, which leaves 1 step.
        assertPosted("Just 1 step to go to complete this lesson!", "Continue lesson: Presentation Prep");
        complete(1000);
        assertPosted("You just completed the Presentation module!",
                "Why not give this Interview module a try?");

        // a topic finished in a module with more topics
        complete(1, 2, 20);
        assertPosted("You just completed lesson: Introduction!",
                "Check out lesson: A Good Impression, and level up your skills.");

        // the last module finished: no module is left to suggest
        complete(3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 18, 19, 21);
        assertPosted("Want to be a better speaker?", "Do this specific thing that I don't know.");
    }

    @Test
    public void tappedReminder_opensItsScreenOverItsBackStack_swipeIsLogged() {
        startOnboarding();
        // a new install: the dashboard
        Notification reminder = fire();
        // getSavedIntents returns the whole stack of the tap intent: the first entry is the bottom
        // screen and the last is the one shown.
        Intent[] opened = shadowOf(reminder.contentIntent).getSavedIntents();
        assertScreens(opened, ModuleListActivity.class);
        // Type 0 tells the opened screen that the tap came from the new-install reminder.
        assertEquals(0, opened[0].getIntExtra("SOURCE_NOTIFICATION_TYPE", -1));

        // swiped away: logged, and the app's notifications are cleared
        ShadowLog.clear();
        // The receiver is called directly with the delete intent that a swipe would send.
        new NotificationOnDismissReceiver().onReceive(app,
                shadowOf(reminder.deleteIntent).getSavedIntent());
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertTrue(logged("offline_notif_new_install_dismissed"));

        // a started content: its screen above its module's topic list above the dashboard
        ContentHelper.setContentStarted(app, app.getContentResolver(), content(15));
        opened = shadowOf(fire().contentIntent).getSavedIntents();
        assertScreens(opened, ModuleListActivity.class, LessonListActivity.class, InstructionActivity.class);
        Activity screen = Robolectric.buildActivity(InstructionActivity.class, opened[2]).setup().get();
        // await returns silently on timeout, so the next line asserts the same condition to fail
        // with a clear message.
        await(() -> text(screen, R.id.instruction_tv_content).startsWith("Done with the lesson?"));
        assertTrue(text(screen, R.id.instruction_tv_content).startsWith("Done with the lesson?"));
        // back to the topic list: the tap is logged and the reminder cleared
        ShadowLog.clear();
        // Opening the topic list from the reminder's intent is what logs the tap and clears the
        // notification checked below.
        Activity list = Robolectric.buildActivity(LessonListActivity.class, opened[1]).setup().get();
        assertEquals("Presentation", text(list, R.id.lesson_list_tv_module_title));
        assertTrue(logged("offline_notif_resume_content_clicked"));
        assertTrue(notifications().getAllNotifications().isEmpty());

        // steps left in a topic: the topic list opened at that topic
        complete(15);
        opened = shadowOf(fire().contentIntent).getSavedIntents();
        assertScreens(opened, ModuleListActivity.class, LessonListActivity.class);
        // The topic list is told which topic to open: topic 4, where contents 14, 16, 17 and 1000
        // are still left.
        assertEquals(4, opened[1].getIntExtra("TOPIC_ID", 0));
        list = Robolectric.buildActivity(LessonListActivity.class, opened[1]).setup().get();
        assertEquals("Presentation", text(list, R.id.lesson_list_tv_module_title));
        // The lesson prompt dialog must be added on open, which shows the user the topic's steps.
        assertTrue(((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag("LESSON_PROMPT_DIALOG").isAdded());

        // a finished module: the next module's topic list
        complete(14, 16, 17, 1000);
        opened = shadowOf(fire().contentIntent).getSavedIntents();
        assertScreens(opened, ModuleListActivity.class, LessonListActivity.class);
        list = Robolectric.buildActivity(LessonListActivity.class, opened[1]).setup().get();
        assertEquals("Interview", text(list, R.id.lesson_list_tv_module_title));
    }

    private Activity startOnboarding() {
        // a fresh install: the dashboard sends the user to onboarding (and finishes in onCreate,
        // so it goes no further)
        Activity dashboard = Robolectric.buildActivity(ModuleListActivity.class).create().get();
        // The intent the dashboard started, checked to point at onboarding and then used to build
        // it.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds, as background loaders post back (30 s at most). */
    private static void await(BooleanSupplier condition) {
        // 30 seconds in nanoseconds, measured with nanoTime so clock changes cannot shorten or
        // extend the wait.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Each round idles 50 ms, so posted loader results can reach the main thread before
            // the condition is checked again.
            HostSupport.idle(50);
        }
    }

    private static void assertScreens(Intent[] intents, Class<?>... screens) {
        // The counts are compared first, so the loop never indexes past the end of the intent
        // array.
        assertEquals(screens.length, intents.length);
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the analytics event was logged (the stand-in writes events to the log). */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The trailing space stops a longer event name that shares this prefix from counting
            // as a match.
            if (item.msg.startsWith("Event " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Fires the daily alarm: its broadcast goes to the receiver it names. */
    private Notification fire() {
        // The next alarm is only peeked at, not removed, so fire can be called repeatedly within
        // one test.
        Intent broadcast = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationSender.class.getName(), broadcast.getComponent().getClassName());
        new NotificationSender().onReceive(app, broadcast);
        List<Notification> posted = notifications().getAllNotifications();
        // Exactly one notification is required after each firing, so every reminder the test
        // checks is the only one posted.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private void assertPosted(String title, String text) {
        Notification notification = fire();
        // Title and text are read from the notification extras as CharSequences and compared as
        // strings.
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private AppContract.Content content(int id) {
        return ContentManager.find(app.getContentResolver(), id);
    }

    /** What a content screen does at its end. */
    private void complete(int... ids) {
        // The ids are completed in the order given, which decides which reminder each step
        // produces.
        for (int id : ids) {
            ContentHelper.setContentCompleted(app, app.getContentResolver(), content(id));
        }
    }

    private static boolean clickText(View v, String text) {
        // Matches the whole text through contentEquals and returns what performClick returns, so
        // await stops only once a click has happened.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            // Depth-first over the children; the first match stops the search.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
