/*
 * Reads badge rows through the content resolver: one query counts the rows that match a caller's
 * filter, and another loads one badge by its row id. Each method opens a cursor and reads at most
 * its first row. It then closes the cursor, and returns 0 or null when no cursor or no row comes
 * back.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class BadgeManager {

    /**
     * The caller's where and whereArgs go straight into a query whose only column is count(*), so
     * the result is the number of matching badge rows.
     */
    public static int getCount(ContentResolver cr, String where, String[] whereArgs) {
        Cursor cursor = cr.query(
                AppContentProvider.BADGE_URI,
                new String[]{"count(*)"},
                where,
                whereArgs,
                null
        );

        int count = 0;
        if (cursor != null) {
            // The row check leaves count at 0 when the cursor comes back empty, instead of calling
            // getInt with no row.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }

    /**
     * The id is sent as a string argument for the _id equality clause, and the method returns null
     * when no badge has that id.
     */
    public static AppContract.Badge find(ContentResolver cr, int id) {
        String where = AppContentProvider.prepareWhereEqualsClause("_id");
        String[] whereArgs = AppContentProvider.intToStringArray(id);
        Cursor cursor = cr.query(
                AppContentProvider.BADGE_URI,
                null,
                where,
                whereArgs,
                null
        );

        AppContract.Badge badge = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                badge = new AppContract.Badge(cursor);
            }
            cursor.close();
        }

        return badge;
    }

}
