package ph.edu.fenrelix.ticktocktechtalk.data.manager.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeHandler;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeType;

/**
 * Class for managing completed badges
 */
public class CompletedBadgeManager {

    /**
     * TAG uses the fully qualified class name, while the topic and module managers use the simple
     * name.
     */
    private static final String TAG = CompletedBadgeManager.class.getName();

    /**
     * Get total completed badges
     *
     * @param cr Content resolver
     * @return int value
     */
    public static int getTotal(ContentResolver cr) {
        // Counts only the current user's rows. saveBlocking keeps at most one row per badge, so
        // this equals the number of distinct badges earned.
        int userId = UserManager.getCurrentUserId(cr);
        String where = AppContentProvider.prepareAndClauses("userId");
        String[] args = AppContentProvider.intToStringArray(userId);
        return getCount(cr, where, args);
    }

    /**
     * Get the total number of completed badges
     *
     * @param cr Content Resolver
     * @return int value
     */
    public static int getCount(ContentResolver cr, String where, String[] args) {
        // A COUNT(*) query yields a single row. The count stays 0 when the resolver returns null
        // or no row, so a failed query reads as zero instead of throwing. The entries in where and
        // args must line up one to one.
        int count = 0;
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_BADGE_URI, new String[]{"COUNT(*)"}, where, args, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Save badge for the current user
     *
     * @param badgeId Badge ID
     */
    public static void saveBlocking(ContentResolver cr, int badgeId) {
        // The badge is saved under the current user's ID.
        int currentUserId = UserManager.getCurrentUserId(cr);
        saveBlocking(cr, currentUserId, badgeId);
    }

    /**
     * Save badge
     *
     * @param userId  User ID
     * @param badgeId Badge ID
     */
    public static void saveBlocking(ContentResolver cr, int userId, int badgeId) {
        // Badge IDs at or below zero are rejected before any query runs.
        if (badgeId <= 0) {
            Log.d(TAG, "Cannot save CompletedBadge for badge " + badgeId);
            return;
        }
        // Checked before inserting so a user holds at most one row per badge. Saving an already
        // earned badge again only logs.
        boolean exists = CompletedBadgeManager.exists(cr, userId, badgeId);
        if (exists) {
            Log.d(TAG, "CompletedBadge for user " + userId + " for badge " + badgeId + " exists");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("badgeId", badgeId);
        // New rows start with hasNotified 0. getNewBadges and hasNewBadges report them until
        // saveBadgeAsNotified sets the flag to 1.
        values.put("hasNotified", 0);
        // A null URI means the insert failed. That is only logged; the caller gets no result.
        Uri uri = cr.insert(AppContentProvider.COMPLETED_BADGE_URI, values);
        if (uri != null)
            Log.d(TAG, "CompletedBadge for user " + userId + " for badge " + badgeId + " saved");
        else
            Log.e(TAG, "Failed to CompletedBadge for user " + userId + " for badge " + badgeId);
    }

    /**
     * Check if data already exists
     *
     * @param cr      Content resolver
     * @param userId  User ID
     * @param badgeId Badge ID
     * @return true if exists; false otherwise
     */
    private static boolean exists(ContentResolver cr, int userId, int badgeId) {
        String where = AppContentProvider.prepareAndClauses("userId",
                "badgeId");
        String[] args = AppContentProvider.intToStringArray(userId, badgeId);
        // True for one matching row or more.
        return getCount(cr, where, args) > 0;
    }

    /**
     * Complete badges upon complete a content
     *
     * @param content    The completed content
     */
    public static boolean completeBadges(ContentResolver cr, AppContract.Content content) {
        // The scope is derived from the content's type. Scope MANUAL makes the next overload return
        // false without saving.
        int badgeScope = BadgeHandler.getBadgeScopeOfContentType(content.getType());
        return CompletedBadgeManager.completeBadges(cr, badgeScope, content);
    }

    /**
     * Complete badges upon complete a content
     *
     * @param badgeScope Badge Scope
     * @param content    The completed content
     */
    public static boolean completeBadges(ContentResolver cr, int badgeScope, AppContract.Content content) {
        // The result is true once any completable badge was handled. It stays true even if
        // saveBlocking skipped that badge as existing or failed to insert it.
        boolean hasCompletedBadges = false;

        // No badges are completed for this scope
        if (badgeScope == AppContract.Badge.Scope.MANUAL) {
            return false;
        }

        for (BadgeType.SpecificBadge badge : BadgeHandler.getInstance(cr)
                .getCompletableBadges(badgeScope, content)) {
            // Saves under the current user, whatever user the content came from.
            CompletedBadgeManager.saveBlocking(cr, badge.getId());
            hasCompletedBadges = true;
        }

        return hasCompletedBadges;
    }

    /**
     * Get new badges for the current user
     *
     * @param cr Content resolver
     * @return list of badges
     */
    public static List<AppContract.Badge> getNewBadges(ContentResolver cr) {
        int currentUserId = UserManager.getCurrentUserId(cr);
        return getNewBadges(cr, currentUserId);
    }

    /**
     * Get new badges
     *
     * @param userId User ID
     * @param cr     Content Resolver
     * @return list of badges
     */
    public static List<AppContract.Badge> getNewBadges(ContentResolver cr, int userId) {
        // Never returns null. The list is empty when nothing is pending or the query returns null.
        List<AppContract.Badge> badges = new ArrayList<>();

        // Load new badges
        String[] projection = new String[]{
                "badge.*",
                "completedBadge._id AS completedBadge_id"
        };
        // Clause order is userId then hasNotified; the args below follow that order.
        String whereClause = AppContentProvider.prepareAndClauses(
                "userId",
                "hasNotified"
        );
        // The 0 matches hasNotified, so only badges not yet shown to the user come back.
        String[] whereArgs = AppContentProvider.intToStringArray(userId, 0);
        // Sorts by the completedBadge._id alias from the projection, so rows come in ascending
        // completed-row order.
        String sortOrder = "completedBadge_id";
        Cursor cursor = cr.query(
                AppContentProvider.JOIN_COMPLETED_BADGE_BADGE_URI,
                projection,
                whereClause,
                whereArgs,
                sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AppContract.Badge badge = new AppContract.Badge(cursor);
                badges.add(badge);
            }
            cursor.close();
        }

        return badges;
    }

    /**
     * Check if there are new badges for the user
     *
     * @param cr Content Resolver
     */
    public static boolean hasNewBadges(ContentResolver cr) {
        int currentUserId = UserManager.getCurrentUserId(cr);
        return hasNewBadges(cr, currentUserId);
    }

    /**
     * Check if there are new badges for the user
     *
     * @param userId User ID
     * @param cr     Content Resolver
     */
    public static boolean hasNewBadges(ContentResolver cr, int userId) {
        int count = 0;
        String whereClause = AppContentProvider.prepareAndClauses("userId",
                "hasNotified");
        String[] whereArgs = AppContentProvider.intToStringArray(userId, 0);
        // Same filter as getNewBadges, but counting instead of loading rows.
        Cursor cursor = cr.query(AppContentProvider.JOIN_COMPLETED_BADGE_BADGE_URI, new String[]{"COUNT(*)"}, whereClause, whereArgs, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Find a CompletedBadge row
     *
     * @param cr      Content Resolver
     * @param userId  User ID
     * @param badgeId Badge ID
     * @return CompletedBadge instance
     */
    private static AppContract.CompletedBadge getCompletedBadge(ContentResolver cr, int userId, int badgeId) {
        String whereClause = AppContentProvider.prepareAndClauses("userId",
                "badgeId");
        String[] whereArgs = AppContentProvider.intToStringArray(userId, badgeId);
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_BADGE_URI, null, whereClause,
                whereArgs, null);

        AppContract.CompletedBadge completedBadge = null;
        if (cursor != null) {
            // When several rows match, only the first is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                completedBadge = new AppContract.CompletedBadge(cursor);
            }
            cursor.close();
        }
        return completedBadge;
    }

    /**
     * Save {@link AppContract.Badge} as notified for current user
     *
     * @param cr      Content Resolver
     * @param badgeId Badge ID
     */
    public static void saveBadgeAsNotified(ContentResolver cr, int badgeId) {
        // The boolean from the overload is dropped here. A missing row still throws.
        int currentUserId = UserManager.getCurrentUserId(cr);
        CompletedBadgeManager.saveBadgeAsNotified(cr, currentUserId, badgeId);
    }

    /**
     * Save {@link AppContract.Badge} as notified
     *
     * @param cr      Content Resolver
     * @param userId  User ID
     * @param badgeId Badge ID
     */
    public static boolean saveBadgeAsNotified(ContentResolver cr, int userId, int badgeId) {
        AppContract.CompletedBadge completedBadge = getCompletedBadge(cr, userId, badgeId);
        if (completedBadge == null) {
            // Throws instead of inserting. A badge can be marked notified only after saveBlocking
            // created its row.
            throw new RuntimeException(TAG + " Completed badge not found for user " + userId +
                    " with badge " + badgeId);
        }

        ContentValues values = new ContentValues();
        values.put("hasNotified", 1);

        // Updates by the _id found above, so only that single row changes.
        String whereClause = AppContentProvider.prepareWhereEqualsClause("_id");
        String[] whereArgs = AppContentProvider.intToStringArray(completedBadge.getId());
        int rowsUpdated = cr.update(AppContentProvider.COMPLETED_BADGE_URI, values, whereClause,
                whereArgs);
        if (rowsUpdated > 0) {
            Log.d(TAG, "Updated CompletedBadge with id " + completedBadge.getId() + " as notified");
        }
        // False when no row was updated, for example if the row disappeared between the lookup and
        // the update.
        return rowsUpdated > 0;
    }
}
