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
 * Keeps one clear reward row per user and topic.
 */
public class CompletedTopicManager {

    private static final String TAG = CompletedTopicManager.class.getSimpleName();

    /**
     * Checks if the topic for the given topic ID is completed
     *
     * @param cr Content Resolver
     * @param topicId Topic ID
     * @return true if the topic is saved as clear; false otherwise
     */
    public static boolean saveIfNewTopicIsCompleted(ContentResolver cr, int topicId) {
        boolean isSaved = false;

        // This exists takes userId before topicId, the reverse of CompletedModuleManager.exists.
        boolean clearRewardExists = exists(cr, UserManager.getCurrentUserId(cr), topicId);
        if (clearRewardExists) {
            return false;
        }

        int contentCountInTopic = ContentManager.getCountInTopic(cr, topicId);
        int completedContentCountInTopic = CompletedContentManager.getCountInTopic(cr, topicId);
        Log.d(TAG, "Topic content:" + contentCountInTopic + "\tcompleted content:" + completedContentCountInTopic);
        // A topic counts as cleared when its content count equals the current user's completed
        // count in it, such as 6 and 6. A topic with no content and none completed also matches.
        if (contentCountInTopic == completedContentCountInTopic) {
            isSaved = CompletedTopicManager.save(cr, topicId);
        }

        return isSaved;
    }

    /**
     * Save topic for the current user
     *
     * @param cr Content Resolver
     * @param topicId Topic ID
     * @return true if inserted; false otherwise
     */
    public static boolean save(ContentResolver cr, int topicId) {
        int userId = UserManager.getCurrentUserId(cr);
        return save(cr, userId, topicId);
    }

    /**
     * Save topic for the given user
     *
     * @param topicId Topic ID
     * @param userId User ID
     * @param cr Content Resolver
     * @return true if inserted; false otherwise
     */
    public static boolean save(ContentResolver cr, int userId, int topicId) {
        boolean isSaved = false;
        // Topic IDs at or below zero are rejected before any query runs.
        if (topicId <= 0) {
            Log.d(TAG, "Cannot save clear reward for topic with id " + topicId);
            return false;
        }

        // Checked again here because this overload is public and can be called without the
        // completion check.
        boolean exists = CompletedTopicManager.exists(cr, userId, topicId);
        if (exists) {
            Log.d(TAG, "Clear reward for user " + userId + " for topic " + topicId + " exists");
            isSaved = false;
        } else {
            ContentValues values = AppContract.CompletedTopic.makeValues(userId, topicId);
            Uri uri = cr.insert(AppContentProvider.COMPLETED_TOPIC_URI, values);
            if (uri != null) {
                Log.d(TAG, "Clear reward for user " + userId + " for topic " + topicId + " saved");
                isSaved = true;
            } else {
                Log.e(TAG, "Failed to save clear reward for user " + userId + " for topic " + topicId);
            }
        }
        return isSaved;
    }

    /**
     * Checks if clear reward row for a user for the given topic exists
     *
     * @param cr Content Resolver
     * @param userId User ID
     * @param topicId Topic ID
     * @return true if exists; false otherwise
     */
    public static boolean exists(ContentResolver cr, int userId, int topicId) {
        return getCount(cr, userId, topicId) > 0;
    }

    /**
     * Get the number of completed topic clear reward for a user for the given topic
     *
     * @param cr Content Resolver
     * @param userId User ID
     * @param topicId Topic ID
     * @return int value
     */
    public static int getCount(ContentResolver cr, int userId, int topicId) {
        int count = 0;
        String where = AppContentProvider.prepareAndClauses("userId",
                "topicId");
        // Argument order must match the clause: userId, then topicId.
        String[] args = {String.valueOf(userId), String.valueOf(topicId)};
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_TOPIC_URI,
                new String[]{"COUNT(*)"}, where, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Get the total number of completed topics within a module for a current user
     *
     * @param cr Content Resolver
     * @param moduleId Module ID
     * @return int value representing the total number of completed topics for the given module
     * that the current user completed
     */
    public static int getCountInModule(ContentResolver cr, int moduleId) {
        int currentUserId = UserManager.getCurrentUserId(cr);
        return getCountInModule(cr, moduleId, currentUserId);
    }

    /**
     * Get the total number of completed topics within a module for a given user
     *
     * @param cr Content Resolver
     * @param moduleId Module ID
     * @param userId User ID
     * @return int value representing the total number of completed topics for the given module
     * that the given user completed
     */
    public static int getCountInModule(ContentResolver cr, int moduleId, int userId) {
        int count = 0;
        String where = AppContentProvider.prepareAndClauses("moduleId",
                "userId");
        // Clause order is moduleId then userId, and the args follow that order.
        String[] args = AppContentProvider.intToStringArray(moduleId, userId);
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_TOPIC_IN_MODULE_URI,
                new String[]{"COUNT(*)"}, where, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        Log.d(TAG, "Module " + moduleId + " has " + count + " completed topics");
        return count;
    }

    /**
     * Get the ongoing topic for the given module ID for the current user
     * @param cr Content Resolver instance
     * @param moduleId Module ID
     * @return a {@link AppContract.Topic} object containing the information of the ongoing topic
     */
    public static AppContract.Topic getOngoingTopicInModule(ContentResolver cr, int moduleId) {
        int currentUserId = UserManager.getCurrentUserId(cr);
        return getOngoingTopicInModule(cr, moduleId, currentUserId);
    }

    /**
     * Get the ongoing topic for the given module ID for the given user
     *
     * @param cr Content Resolver instance
     * @param moduleId Module ID
     * @param userId User ID
     * @return a {@link AppContract.Topic} object containing the information of the ongoing topic
     */
    public static AppContract.Topic getOngoingTopicInModule(ContentResolver cr, int moduleId, int userId) {
        AppContract.Topic ongoingTopic = null;
        StringBuilder selectionBuilder = new StringBuilder();
        // Builds the clause "topic_moduleId = ? AND (topic._id NOT IN (SELECT topicId FROM
        // completedTopic WHERE userId = ?))". The first placeholder takes moduleId and the second
        // takes userId, matching the args order below.
        selectionBuilder.append("topic").append("_").append("moduleId").append(" = ? ");
        selectionBuilder.append(" AND (");
        selectionBuilder.append("topic").append(".").append("_id").append(" NOT IN (SELECT topicId FROM ");
        selectionBuilder.append("completedTopic").append(" WHERE ").append("userId").append(" = ?)) ");
        String selection = selectionBuilder.toString();
        // The highest completedContent._id comes first, and that first row is taken as the ongoing
        // topic.
        String sortOrder = "completedContent._id DESC";
        // Each topic column gets a "topic_" alias, and the getColumnIndex lookups below depend on
        // exactly these names.
        String[] projection = {
                AppContentProvider.makeAlias("topic", "_id",
                        "topic__id"),
                AppContentProvider.makeAlias("topic", "moduleId",
                        "topic_moduleId"),
                AppContentProvider.makeAlias("topic", "title",
                        "topic_title"),
                AppContentProvider.makeAlias("topic", "description",
                        "topic_description"),
                AppContentProvider.makeAlias("topic", "seqNum",
                        "topic_seqNum")
        };
        String[] selectionArgs = AppContentProvider.intToStringArray(moduleId, userId);
        Cursor cursor = cr.query(AppContentProvider.UNCOMPLETED_TOPIC_IN_MODULE_URI,
                projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // Every row is read, but only the first is kept; later rows are only logged. The
            // result is null when no row matches.
            while (cursor.moveToNext()) {
                int topicId = cursor.getInt(cursor.getColumnIndex("topic__id"));
                int columnIndexModuleId = cursor.getColumnIndex("topic_moduleId");
                int topicModuleId = cursor.getInt(columnIndexModuleId);
                String topicTitle = cursor.getString(cursor.getColumnIndex("topic_title"));
                String topicDesc = cursor.getString(cursor.getColumnIndex("topic_description"));
                int columnIndexSeqNum = cursor.getColumnIndex("topic_seqNum");
                int topicSeqNum = cursor.getInt(columnIndexSeqNum);
                AppContract.Topic topic = new AppContract.Topic(topicId, topicModuleId, topicTitle, topicDesc, topicSeqNum);
                if (ongoingTopic == null) {
                    ongoingTopic = topic;
                }
                Log.d(TAG, "Uncompleted topic: " + topic.getTitle());
            }
            cursor.close();
        }
        return ongoingTopic;
    }

}
