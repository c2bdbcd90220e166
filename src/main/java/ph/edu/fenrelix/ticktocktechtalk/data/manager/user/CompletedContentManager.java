package ph.edu.fenrelix.ticktocktechtalk.data.manager.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

/**
 * Keeps one progress row per user and content, plus a completion count that grows each time the
 * content is completed again.
 */
public class CompletedContentManager {

    private static final String TAG = CompletedContentManager.class.getName();

    /**
     * Save progress for a content for the specified user as completed
     *
     * @param cr        Content resolver
     * @param userId    User ID
     * @param contentId Content ID
     */
    public static void save(ContentResolver cr, int userId, int contentId) {
        // The save result is dropped here.
        saveBlocking(cr, userId, contentId);
    }

    /**
     * Save progress for a content for the current user as completed.
     * If the progress already exists, update it
     *
     * @param cr        Content resolver
     * @param contentId Content ID
     * @return true if inserted or updated
     */
    public static boolean save(ContentResolver cr, int contentId) {
        int userId = UserManager.getCurrentUserId(cr);
        return saveBlocking(cr, userId, contentId);
    }

    /**
     * Check if a Progress exists for the current user
     *
     * @param cr        Content Resolver
     * @param contentId Content ID
     * @return true if the Progress exists; false otherwise
     */
    public static boolean exists(ContentResolver cr, int contentId) {
        int userId = UserManager.getCurrentUserId(cr);
        return getCount(cr, userId, contentId) > 0;
    }

    /**
     * Save progress for a content for the specified user as completed.
     * If the progress already exists, update it
     *
     * @param cr        Content resolver
     * @param userId    User ID
     * @param contentId Content ID
     * @return true if inserted or updated
     */
    private static boolean saveBlocking(ContentResolver cr, int userId, int contentId) {
        // Content IDs at or below zero return false without touching the provider.
        if (contentId <= 0) {
            Log.d(TAG, "Cannot save progress content with id " + contentId);
            return false;
        }
        boolean isSaved;
        // The first completion inserts a row. Each later completion rewrites the row with the
        // count plus one, so a row at 2 becomes 3.
        AppContract.CompletedContent completedContent = find(cr, userId, contentId);
        if (completedContent == null) {
            isSaved = insert(cr, userId, contentId);
        } else {
            int newCompletionCount = completedContent.getCompletionCount() + 1;
            isSaved = update(cr, userId, contentId, newCompletionCount);
        }
        if (isSaved)
            Log.d(TAG, "Progress for user " + userId + " for content " + contentId + " saved");
        else
            Log.e(TAG, "Failed to save progress for user " + userId + " for content " + contentId);
        return isSaved;
    }

    private static boolean insert(ContentResolver cr, int userId, int contentId) {
        Log.d(TAG, "Insert progress record for user " + userId + " for content " + contentId);
        ContentValues values = AppContract.CompletedContent.makeContentValues(userId, contentId);
        Uri insertUri = cr.insert(AppContentProvider.COMPLETED_CONTENT_URI, values);
        return insertUri != null;
    }

    private static boolean update(ContentResolver cr, int userId, int contentId, int newCompletionCount) {
        Log.d(TAG, "Update progress record for user " + userId + " for content " + contentId);
        ContentValues values = AppContract.CompletedContent.makeContentValues(userId, contentId, newCompletionCount);
        // Updates by the userId and contentId pair rather than by _id, so every row with that pair
        // receives the new count.
        String where = AppContentProvider.prepareAndClauses("userId",
                "contentId");
        String[] whereArgs = AppContentProvider.intToStringArray(userId, contentId);
        int rowsUpdated = cr.update(AppContentProvider.COMPLETED_CONTENT_URI, values, where, whereArgs);
        return rowsUpdated > 0;
    }

    public static AppContract.CompletedContent find(ContentResolver cr, int userId, int contentId) {
        String where = AppContentProvider.prepareAndClauses("userId",
                "contentId");
        String[] args = AppContentProvider.intToStringArray(userId, contentId);
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_CONTENT_URI, null, where, args, null);
        AppContract.CompletedContent completedContent = null;
        if (cursor != null) {
            // moveToFirst is false on an empty cursor, giving null for "no progress". When several
            // rows match, the first one wins.
            if (cursor.moveToFirst()) {
                completedContent = new AppContract.CompletedContent(cursor);
            }
            cursor.close();
        }
        return completedContent;
    }

    /**
     * Check if Progress exists
     *
     * @param cr        Content resolver instance
     * @param userId    User ID
     * @param contentId Content ID
     * @return true if exists; false otherwise
     */
    public static boolean exists(ContentResolver cr, int userId, int contentId) {
        return getCount(cr, userId, contentId) > 0;
    }

    /**
     * @param cr        Content resolver instance
     * @param userId    User ID
     * @param contentId Content ID
     * @return int value
     */
    private static int getCount(ContentResolver cr, int userId, int contentId) {
        int count = 0;
        String where = AppContentProvider.prepareAndClauses("userId",
                "contentId");
        // Argument order must match the clause order: userId, then contentId.
        String[] selectionArgs = {String.valueOf(userId), String.valueOf(contentId)};
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_CONTENT_URI, new String[]{"COUNT(*)"},
                where, selectionArgs, null);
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
     * Count total completed contents for a given topic for a current user
     *
     * @param cr     Content Resolver
     * @param topicId Topic ID
     * @return int value
     */
    public static int getCountInTopic(ContentResolver cr, int topicId) {
        // Uses getCurrentUser(cr).getId() instead of getCurrentUserId, so a user object has to be
        // returned here.
        return getCountInTopic(cr, UserManager.getCurrentUser(cr).getId(), topicId);
    }

    /**
     * Count total completed contents for a given topic for a given user
     *
     * @param cr     Content Resolver
     * @param userId  User ID
     * @param topicId Topic ID
     * @return int value
     */
    public static int getCountInTopic(ContentResolver cr, int userId, int topicId) {
        int count = 0;
        // This clause lists topicId before userId, and the args follow the same order.
        String where = AppContentProvider.prepareAndClauses("topicId",
                "userId");
        String[] args = AppContentProvider.intToStringArray(topicId, userId);
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_CONTENT_IN_TOPIC_URI,
                new String[]{"COUNT(*)"}, where, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Looks up the column by the name "COUNT(*)", which matches the projection string
                // exactly.
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        Log.d(TAG, "Completed content in topic: " + count);
        return count;
    }

    /**
     * Count total remaining contents for a given topic for a current user
     *
     * @param cr     Content Resolver
     * @param topicId Topic ID
     * @return int value
     */
    public static int getRemainingCountInTopic(ContentResolver cr, int topicId) {
        // The content total covers the whole topic, while the completed count covers only the
        // current user.
        int contentCount = ContentManager.getCountInTopic(cr, topicId);
        int completedCount = CompletedContentManager.getCountInTopic(cr, topicId);
        // Total minus completed. For example, 8 contents with 5 completed gives 3.
        return contentCount - completedCount;
    }
}
