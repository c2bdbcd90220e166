/*
 * Fetches notification content by type through the resolver, returning the first matching row or
 * null.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class NotificationContentManager {

    /**
     * If several rows share the type, the provider's row order decides which one is returned,
     * since no sort order is given. A null or empty cursor gives null.
     */
    public static AppContract.NotificationContent findByType(ContentResolver contentResolver, int type) {
        String where = AppContentProvider.prepareWhereEqualsClause("type");
        String[] whereArgs = AppContentProvider.intToStringArray(type);
        Cursor cursor = contentResolver.query(
                AppContentProvider.NOTIFICATION_CONTENT_URI,
                null,
                where,
                whereArgs,
                null
        );

        AppContract.NotificationContent notificationContent = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                notificationContent = new AppContract.NotificationContent(cursor);
            }
            cursor.close();
        }

        return notificationContent;
    }
}
