/*
 * Keeps, for each user and module, the one content item the user last left uncompleted, storing it
 * through the app's content provider. The public save and delete methods look up the current user
 * when no user id is passed. They then do the provider work in an AsyncTask, so they return before
 * anything is written. Saving first finds the content's module through ContentManager and removes
 * any row for that user and module, then inserts the new one. Deleting by content id removes every
 * row for that content's whole module. The getters query on the caller's thread and return the row
 * or null.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

public class LastUncompletedContentInModuleManager
{
    private static String TAG = "LastUncompletedContentInModuleManager";

    /**
     * The current user id is read on the calling thread, before the background task starts.
     */
    public static void save(final ContentResolver contentResolver, final int contentId)
    {
        final int userId = UserManager.getCurrentUserId(contentResolver);
        save(contentResolver, userId, contentId);
    }

    /**
     * Returns at once, and the insert happens later on a background thread. A read made straight
     * after this call may not see the new row yet.
     */
    public static void save(final ContentResolver contentResolver,
                            final int userId,
                            final int contentId)
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                saveBlocking(contentResolver, userId, contentId);

                return null;
            }
        }.execute();
    }

    /**
     * Resolves the current user on the calling thread, then hands off to the background delete.
     */
    public static void delete(final ContentResolver contentResolver, final int contentId)
    {
        final int userId = UserManager.getCurrentUserId(contentResolver);
        delete(contentResolver, userId, contentId);
    }

    /**
     * The content id is used only to find its module. Every row for this user and module is
     * removed, whatever content it points at.
     */
    public static void delete(final ContentResolver contentResolver,
                              final int userId,
                              final int contentId)
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {
                // The module lookup runs inside the task, so it stays off the calling thread.
                int moduleId = ContentManager.getModuleId(contentResolver, contentId);
                deleteAllForModuleBlocking(contentResolver, userId, moduleId);

                return null;
            }
        }.execute();
    }

    /**
     * Ids of zero or below are logged and nothing is written. For example, userId 3 with contentId
     * 0 logs an error and returns.
     */
    private static void saveBlocking(ContentResolver contentResolver, int userId, int contentId)
    {
        if (userId <= 0 || contentId <= 0)
        {
            Log.e(TAG, "Invalid parameters specified " + userId + " " + contentId);
            return;
        }

        // The module comes from the content row and is not checked here.
        int moduleId = ContentManager.getModuleId(contentResolver, contentId);

        // Only one row is kept per user and module
        if (exists(contentResolver, userId, moduleId))
        {
            Log.d(TAG, "Deleting already saved LastUncompletedContentInModule: " +
                    userId + " " + moduleId + " " + contentId);

            // Removes every matching row, not just one, so any extra rows for the pair go too
            // before the insert.
            deleteAllForModuleBlocking(contentResolver, userId, moduleId);
        }

        // Save new LastUncompletedContentInModule
        ContentValues values = new ContentValues();
        // These keys must match the provider's column names, and they are the same ones used in
        // the selections below.
        values.put("userId", userId);
        values.put("moduleId", moduleId);
        values.put("contentId", contentId);

        // A null Uri means the provider did not insert. The failure is only logged and is not
        // reported to the caller.
        Uri uri = contentResolver.insert(AppContentProvider.LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI, values);

        if (uri != null)
            Log.d(TAG, "LastUncompletedContentInModule saved: " +
                    userId + " " + moduleId + " " + contentId);
        else
            Log.e(TAG, "Failed to save LastUncompletedContentInModule: " +
                    userId + " " + moduleId + " " + contentId);
    }

    private static boolean exists(ContentResolver contentResolver, int userId, int moduleId)
    {
        return (getCount(contentResolver, userId, moduleId) > 0);
    }

    /**
     * Asks the provider for count(*) filtered on userId AND moduleId, and reads the single
     * aggregate value. It returns 0 when the cursor is null or has no rows.
     */
    private static int getCount(ContentResolver contentResolver, int userId, int moduleId)
    {
        int count = 0;

        Uri uri = AppContentProvider.LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI;
        String[] projections = { "count(*)" };
        String selection = AppContentProvider.prepareAndClauses("userId", "moduleId");
        // The argument order must follow the clause order: userId first, then moduleId.
        String[] selectionArgs = AppContentProvider.intToStringArray(userId, moduleId);
        String orderBy = null;

        Cursor cursor = contentResolver.query(uri, projections, selection, selectionArgs, orderBy);
        if (cursor != null)
        {
            // Guards against an empty cursor before reading column 0.
            if (cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

            cursor.close();
        }

        return count;
    }

    /**
     * Runs synchronously, does not check the ids, and ignores the number of rows deleted.
     */
    private static void deleteAllForModuleBlocking(ContentResolver contentResolver,
                                                   int userId,
                                                   int moduleId)
    {
        contentResolver.delete(AppContentProvider.LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI,
                AppContentProvider.prepareAndClauses("userId", "moduleId"),
                AppContentProvider.intToStringArray(userId, moduleId));
    }

    /**
     * Uses the current user and queries synchronously on the caller's thread.
     */
    public static AppContract.LastUncompletedContentInModule getLastUncompletedContentInModule(ContentResolver contentResolver,
                                                                                   int moduleId)
    {
        int userId = UserManager.getCurrentUserId(contentResolver);
        return getLastUncompletedContentInModule(contentResolver, userId, moduleId);
    }

    /**
     * Orders by _id and takes the first row, so if several rows exist the one with the lowest _id
     * wins. Returns null when there is no match or the query gives no cursor.
     */
    public static AppContract.LastUncompletedContentInModule getLastUncompletedContentInModule(ContentResolver contentResolver,
                                                                                   int userId,
                                                                                   int moduleId)
    {
        AppContract.LastUncompletedContentInModule lastUncompletedContentInModule = null;

        // Query data
        Uri uri = AppContentProvider.LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI;
        // A null projection returns all columns, which the AppContract constructor then reads from
        // the cursor.
        String[] projections = null;
        String selection = AppContentProvider.prepareAndClauses("userId", "moduleId");
        String[] selectionArgs = AppContentProvider.intToStringArray(userId, moduleId);
        String orderBy = "_id";

        Cursor cursor = contentResolver.query(uri, projections, selection, selectionArgs, orderBy);
        if (cursor != null)
        {
            // moveToFirst is false on an empty cursor, so the result stays null.
            if (cursor.moveToFirst())
                lastUncompletedContentInModule = new AppContract.LastUncompletedContentInModule(cursor);

            cursor.close();
        }

        return lastUncompletedContentInModule;
    }
}
