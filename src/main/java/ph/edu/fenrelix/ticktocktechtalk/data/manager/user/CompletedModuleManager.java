package ph.edu.fenrelix.ticktocktechtalk.data.manager.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

/**
 * Keeps one clear reward row per user and module.
 */
public class CompletedModuleManager {

    private static final String TAG = CompletedModuleManager.class.getSimpleName();

    /**
     * Checks if the module for the given module ID is completed
     *
     * @param cr Content Resolver
     * @param moduleId Module ID
     * @return true if the module is saved as clear; false otherwise
     */
    public static boolean saveIfNewModuleIsCompleted(ContentResolver cr, int moduleId) {
        boolean isSaved = false;

        // This exists takes moduleId before userId, the reverse of CompletedTopicManager.exists.
        boolean clearRewardExists = exists(cr, moduleId, UserManager.getCurrentUserId(cr));
        if (clearRewardExists) {
            return false;
        }

        int completedCountInModule = CompletedTopicManager.getCountInModule(cr, moduleId);
        int topicCountInModule = TopicManager.getCountInModule(cr, moduleId);
        // A module counts as cleared when its completed topics equal its topics, such as 4 of 4. A
        // module with no topics and none completed also matches.
        if (completedCountInModule == topicCountInModule) {
            isSaved = CompletedModuleManager.saveBlocking(cr, moduleId);
        }

        return isSaved;
    }

    /**
     * Save module for the current user
     *
     * @param cr Content Resolver
     * @param moduleId Module ID
     * @return true if inserted; false otherwise
     */
    public static boolean saveBlocking(ContentResolver cr, int moduleId) {
        int userId = UserManager.getCurrentUserId(cr);
        return saveBlocking(cr, moduleId, userId);
    }

    /**
     * Save module for the given user
     *
     * @param moduleId Module ID
     * @param userId User ID
     * @param cr Content Resolver
     * @return true if inserted; false otherwise
     */
    public static boolean saveBlocking(ContentResolver cr, int moduleId, int userId) {
        boolean isSaved = false;
        // Module IDs at or below zero are rejected before any query runs.
        if (moduleId <= 0) {
            Log.d(TAG, "Cannot save new row for module with id " + moduleId);
            return false;
        }

        // Checked again here because this overload is public and can be called without the
        // completion check.
        boolean exists = CompletedModuleManager.exists(cr, moduleId, userId);
        if (exists) {
            Log.d(TAG, "Clear reward for user " + userId + " for module " + moduleId + " exists");
            isSaved = false;
        } else {
            ContentValues values = AppContract.CompletedModule.makeValues(userId, moduleId);
            Uri uri = cr.insert(AppContentProvider.COMPLETED_MODULE_URI, values);
            if (uri != null) {
                Log.d(TAG, "Clear reward for user " + userId + " for module " + moduleId + " saved");
                isSaved = true;
            } else {
                Log.e(TAG, "Failed to save clear reward for user " + userId + " for module " + moduleId);
            }
        }
        return isSaved;
    }

    /**
     * Checks if clear reward row for a user for the given module exists
     *
     * @param cr Content Resolver
     * @param moduleId Module ID
     * @param userId User ID
     * @return true if exists; false otherwise
     */
    public static boolean exists(ContentResolver cr, int moduleId, int userId) {
        return getCount(cr, moduleId, userId) > 0;
    }

    /**
     * Get the number of completed module clear reward for a user for the given module
     *
     * @param cr Content Resolver
     * @param moduleId Module ID
     * @param userId User ID
     * @return int value
     */
    public static int getCount(ContentResolver cr, int moduleId, int userId) {
        int count = 0;
        // Clause order is moduleId then userId, and the args follow that order.
        String where = AppContentProvider.prepareAndClauses("moduleId",
                "userId");
        String[] args = AppContentProvider.intToStringArray(moduleId, userId);
        Cursor cursor = cr.query(AppContentProvider.COMPLETED_MODULE_URI,
                new String[]{"COUNT(*)"}, where, args, null);
        if (cursor != null) {
            // On a fresh cursor, moveToNext lands on the first row.
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Get uncompleted module for the current user
     * @param cr Content Resolver
     * @return the uncompleted module, or null if none
     */
    public static AppContract.Module getUncompleted(ContentResolver cr) {
        int currentUserId = UserManager.getCurrentUserId(cr);
        return getUncompleted(cr, currentUserId);
    }

    /**
     * Get uncompleted module for the given user
     *
     * @param cr Content Resolver
     * @param userId User ID
     * @return the uncompleted module, or null if none
     */
    public static AppContract.Module getUncompleted(ContentResolver cr, int userId) {
        // The module _id is aliased to module__id so the read below can find it by that name.
        String[] projection = {AppContentProvider.makeAlias("module", "_id",
                "module__id"),
                "title", "iconPath"};
        // The single placeholder takes userId.
        String selection = "module._id NOT IN " +
                "(SELECT moduleId FROM completedModule WHERE userId = ?) ";
        String[] selectionArgs = AppContentProvider.intToStringArray(userId);
        Cursor cursor = cr.query(AppContentProvider.UNCOMPLETED_MODULE_URI, projection,
                selection, selectionArgs, null);
        AppContract.Module uncompletedModule = null;
        if (cursor != null) {
            // Only the first row is read. The sort order is null, so which module comes first is
            // left to the provider.
            if (cursor.moveToNext()) {
                int moduleId = cursor.getInt(cursor.getColumnIndex("module__id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String iconPath = cursor.getString(cursor.getColumnIndex("iconPath"));
                uncompletedModule = new AppContract.Module(moduleId, title, iconPath);
            }
            cursor.close();
        }
        return uncompletedModule;
    }
}
