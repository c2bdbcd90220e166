// Tests of the progress rules ContentHelper applies when a content is started and finished.
package ph.edu.fenrelix.ticktocktechtalk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedTopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.LastUncompletedContentInModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.NotificationPreferences;
import ph.edu.fenrelix.ticktocktechtalk.util.DateUtil;

/**
 * Each test starts from HostSupport.newProcess and then takes the application and its resolver, so
 * both fields refer to what exists after that call and nothing is carried over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProgressTest {
    /**
     * The context that ContentHelper and NotificationPreferences are given; it also locates the
     * app.db file that tests open directly.
     */
    private Application app;
    /**
     * Resolver for every provider write and for every count check made through count.
     */
    private ContentResolver cr;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
    }

    @Test
    public void startedContentIsModulesLastUnfinishedAndAnotherReplacesIt() throws Exception {
        ContentHelper.setContentStarted(app, cr, ContentManager.find(cr, 14));
        // The last-unfinished row is read straight after this wait; without it the lookup could
        // run before the background write and find another content or none.
        awaitBackgroundTasks();
        assertEquals(14, LastUncompletedContentInModuleManager.getLastUncompletedContentInModule(cr, 2).getContentId());
        NotificationObject reminder = NotificationPreferences.get(app);
        // A started content gives reminder type 3, and its body names that content and the minutes
        // left.
        assertEquals(3, reminder.getType());
        assertEquals("Continue First Things First and finish it in 2 minutes.", reminder.getBody());

        ContentHelper.setContentStarted(app, cr, ContentManager.find(cr, 16));
        awaitBackgroundTasks();
        assertEquals(16, LastUncompletedContentInModuleManager.getLastUncompletedContentInModule(cr, 2).getContentId());
        // Starting content 16 replaces module 2's row instead of adding a second one, so the count
        // for module 2 stays at 1.
        assertEquals(1, count(AppContentProvider.LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI, "moduleId = ?", "2"));
        assertEquals("Continue Identify Your Purpose and finish it in 2 minutes.",
                NotificationPreferences.get(app).getBody());
    }

    @Test
    public void finishingTopicCompletesTopicModuleRewardAndBadges() throws Exception {
        // module 2 has one topic (4): videos 14 and 16, quizzes 15 and 17, presentation 1000
        ContentHelper.setContentStarted(app, cr, ContentManager.find(cr, 14));
        awaitBackgroundTasks();
        complete(14);
        awaitBackgroundTasks();
        // Finishing the started content removes module 2's last-unfinished row, and the reminder
        // moves on to type 4.
        assertNull(LastUncompletedContentInModuleManager.getLastUncompletedContentInModule(cr, 2));
        assertEquals(4, NotificationPreferences.get(app).getType());
        for (int id : new int[]{16, 15, 17}) {
            complete(id);
        }
        // Four of the topic's five contents are done, so neither the topic completion nor its
        // reward exists yet; both appear only once presentation 1000 is finished.
        assertEquals(0, count(AppContentProvider.COMPLETED_TOPIC_URI, "topicId = ?", "4"));
        assertEquals(0, count(AppContentProvider.TOPIC_CLEAR_REWARD_URI, "topicId = ?", "4"));
        complete(1000);

        assertEquals(1, count(AppContentProvider.COMPLETED_TOPIC_URI, "userId = ? AND topicId = ?", "1", "4"));
        assertEquals(1, count(AppContentProvider.COMPLETED_MODULE_URI, "userId = ? AND moduleId = ?", "1", "2"));
        // The reward row has hasNotified 0, so it is still waiting to be shown.
        assertEquals(1, count(AppContentProvider.TOPIC_CLEAR_REWARD_URI,
                "userId = ? AND topicId = ? AND hasNotified = 0", "1", "4"));
        NotificationObject reminder = NotificationPreferences.get(app);
        assertEquals(6, reminder.getType());
        assertEquals("You just completed the Presentation module!", reminder.getTitle());
        // Newbie (a topic of 1 or 4 done) and First-rate Speaker (all videos of module 2), not yet shown
        List<Integer> badgeIds = new ArrayList<>();
        for (AppContract.Badge badge : CompletedBadgeManager.getNewBadges(cr)) {
            badgeIds.add(badge.getId());
        }
        // The list is the failure message, so a failing run shows which badges were actually
        // earned.
        assertTrue(badgeIds.toString(), badgeIds.contains(1) && badgeIds.contains(3));
        assertFalse(badgeIds.contains(5));
        assertTrue(DashboardManager.isNewBadgeFlagEnabled(app));

        // a replay counts up and changes no reminder text
        complete(14);
        // A second completion of 14 raises its completionCount from 1 to 2 and keeps the single
        // row for that content.
        assertEquals(2, CompletedContentManager.find(cr, 1, 14).getCompletionCount());
        assertEquals(1, count(AppContentProvider.COMPLETED_CONTENT_URI, "contentId = ?", "14"));
        NotificationObject after = NotificationPreferences.get(app);
        assertEquals(6, after.getType());
        assertEquals(reminder.getTitle(), after.getTitle());
        assertEquals(reminder.getBody(), after.getBody());
        // The topic was already cleared, so the replay adds no second reward row.
        assertEquals(1, count(AppContentProvider.TOPIC_CLEAR_REWARD_URI, "topicId = ?", "4"));
    }

    @Test
    public void anotherUsersClearedTopicAndModuleStayClearedForTheCurrentUser() {
        // user 2 has cleared topic 1 and module 1 (Interview: topics 1, 2 and 3) as well
        CompletedTopicManager.save(cr, 2, 1);
        // Together with the save call above, these write the other user's cleared topic and module
        // through the managers before any of user 1's progress exists.
        CompletedModuleManager.saveBlocking(cr, 1, 2);
        // The user row for user 2 is inserted straight into app.db rather than through the
        // resolver.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("app.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.insert("user", null, AppContract.User.makeContentValues(2));
        db.close();

        // content 3 of topic 2 is done first; finishing topic 1 then points at topic 2
        for (int id : new int[]{3, 1, 2, 20}) {
            complete(id);
        }
        assertEquals("Check out lesson: A Good Impression, and level up your skills.",
                NotificationPreferences.get(app).getBody());

        // the rest of module 1: the next module is Presentation
        for (int id : new int[]{4, 18, 19, 5, 6, 7, 8, 9}) {
            complete(id);
        }
        NotificationObject reminder = NotificationPreferences.get(app);
        assertEquals(6, reminder.getType());
        // Once module 1 is finished, the type 6 reminder suggests the Presentation module.
        assertEquals("Why not give this Presentation module a try?", reminder.getBody());
    }

    @Test
    public void streakCountsConsecutiveDays() {
        // Today's date in the same DateUtil format that assertStreak compares against.
        String today = DateUtil.dateToString(Calendar.getInstance().getTime());
        complete(14);
        assertStreak(1, today);

        // the code compares the stored completion date with now: move the stored date back
        setLastCompletion(daysAgo(1), 4);
        complete(14);
        assertStreak(5, today);

        // A second completion on the same day leaves the streak at 5.
        complete(14);
        assertStreak(5, today);

        // A gap of two days breaks the run, so the next completion starts again at 1.
        setLastCompletion(daysAgo(2), 5);
        complete(14);
        assertStreak(1, today);
    }

    @Test
    public void nightOwlIsEarnedFrom11pmTo1amPastMidnight() {
        // Saved so the finally block can restore it; videoEarnsNightOwlAt replaces the default
        // zone on every call.
        TimeZone zone = TimeZone.getDefault();
        try {
            assertFalse(videoEarnsNightOwlAt(12));
            assertTrue(videoEarnsNightOwlAt(23));
            // the provider deletes no earned badge: take it back in the database itself
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("app.db").getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            db.delete("completedBadge", "badgeId = ?", new String[]{"10"});
            db.close();
            // At 00:30 the badge is earned again, so the window runs past midnight.
            assertTrue(videoEarnsNightOwlAt(0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Finishes video 14 at half past the given hour (by the default time zone); badge 10 is Night Owl. */
    private boolean videoEarnsNightOwlAt(int hour) {
        // Epoch milliseconds count whole UTC days, so this remainder is the minute of the current
        // UTC day, from 0 to 1439.
        long utcMinute = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) % (24 * 60);
        // The offset that puts local time at hour:30, for example UTC 10:00 (600) and hour 23 give
        // 1410 - 600 = 810 minutes, i.e. +13:30; hour 0 gives floorMod(-570, 1440) = 870, so local
        // time is 00:30 of the next day.
        long offsetMinutes = Math.floorMod(hour * 60 + 30 - utcMinute, 24 * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.MINUTES.toMillis(offsetMinutes), "test"));
        complete(14);
        // Only the new badges are scanned, so an earlier Night Owl must be removed from the
        // database before this can report it again.
        for (AppContract.Badge badge : CompletedBadgeManager.getNewBadges(cr)) {
            if (badge.getId() == 10) return true;
        }
        return false;
    }

    /** The last-unfinished row is written by AsyncTasks, which run one after another: await one more. */
    private static void awaitBackgroundTasks() throws Exception {
        // The get call waits at most 10 seconds and fails the test with a TimeoutException if the
        // task has not finished, instead of hanging.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        }.execute().get(10, TimeUnit.SECONDS);
    }

    private void complete(int contentId) {
        // Looks the content up through the provider and marks it complete synchronously; callers
        // that need the last-unfinished row still have to wait.
        ContentHelper.setContentCompleted(app, cr, ContentManager.find(cr, contentId));
    }

    private void assertStreak(int count, String date) {
        // Reads the current user from the provider, so the test sees the values written by
        // setContentCompleted or setLastCompletion.
        AppContract.User user = UserManager.getCurrentUser(cr, true);
        assertEquals(count, user.getStreakCount());
        // Both dates go through DateUtil.dateToString, so the comparison uses only what that
        // format keeps.
        assertEquals(date, DateUtil.dateToString(user.getLatestContentCompletionDate()));
    }

    /**
     * Writes user 1's stored date and streak through the provider, the same fields that the streak
     * rule compares with today.
     */
    private void setLastCompletion(String date, int streak) {
        ContentValues values = new ContentValues();
        values.put("latestContentCompletionDate", date);
        values.put("streakCount", streak);
        cr.update(ContentUris.withAppendedId(AppContentProvider.USER_URI, 1), values, null, null);
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding a negative DAY_OF_MONTH rolls back across month and year boundaries, so one day
        // before the 1st is the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return DateUtil.dateToString(calendar.getTime());
    }

    private int count(Uri uri, String where, String... args) {
        // The COUNT(*) projection always returns one row, so moveToFirst is expected to succeed
        // even when nothing matches, and the count is then 0.
        Cursor cursor = cr.query(uri, new String[]{"COUNT(*)"}, where, args, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
