/*
 * Loads module rows through the resolver: either the module with a given id, or the first module
 * whose id differs from a given id. Both lookups return null when the cursor is null or empty.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ModuleManager {

    private static final String TAG = ModuleManager.class.getSimpleName();

    public static AppContract.Module find(ContentResolver cr, int id) {
        // A nonpositive id is only logged, and the query below still runs with it.
        if (id <= 0) {
            Log.d(TAG, "Invalid module id " + id);
        }
        // The id is appended to the module URI as its last path segment instead of going into a
        // where clause, so no selection is passed.
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(AppContentProvider.MODULE_URI, id),
                null, //projection
                null, //selections
                null, //selection args
                null  //sort order
        );

        AppContract.Module module = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                module = new AppContract.Module(cursor);
            }
            cursor.close();
        }

        return module;
    }

    /**
     * Returns the first module whose _id is not moduleId. With no sort order, "first" is whatever
     * order the provider yields. If the only module is the excluded one, the result is null.
     */
    public static AppContract.Module getExcept(ContentResolver cr, int moduleId) {
        String where = AppContentProvider.prepareWhereNotEqualsClause("_id");
        String[] whereArgs = AppContentProvider.intToStringArray(moduleId);
        Cursor cursor = cr.query(
                AppContentProvider.MODULE_URI,
                null,
                where,
                whereArgs,
                null
        );


        AppContract.Module module = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                module = new AppContract.Module(cursor);
            }
            cursor.close();
        }
        return module;
    }
}
