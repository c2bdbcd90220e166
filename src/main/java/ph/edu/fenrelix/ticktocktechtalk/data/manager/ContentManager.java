/*
 * Reads content rows through the resolver. Rows can be looked up by row id or by a type and item
 * id pair, and counted over all content, one type or one topic. getModuleId walks from a content
 * row to its topic's module id. Lookups return null when nothing matches and counts return 0, and
 * each query closes the cursor it opens.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ContentManager {

    private static final String TAG = ContentManager.class.getSimpleName();

    /**
     * Unlike the two-argument lookup, this one logs an error when no row has the id; both branches
     * close the cursor.
     */
    public static AppContract.Content find(ContentResolver cr, int id) {
        Cursor cursor = cr.query(
                AppContentProvider.CONTENT_URI,
                null,
                AppContentProvider.prepareWhereEqualsClause("_id"),
                AppContentProvider.intToStringArray(id),
                null);

        AppContract.Content content;
        if (cursor != null && cursor.moveToFirst()) {
            content = new AppContract.Content(cursor);
            cursor.close();
        } else {
            Log.e(TAG, "No Content with id found: " + id);
            content = null;
            if (cursor != null) cursor.close();
        }
        return content;
    }

    /**
     * Matches on both type and itemId, and the arguments fill those clauses in that order, so
     * swapping them looks up a different row. Returns the first match or null.
     */
    public static AppContract.Content find(ContentResolver cr, int type, int itemId) {
        String where = AppContentProvider.prepareAndClauses("type", "itemId");
        Cursor cursor = cr.query(
                AppContentProvider.CONTENT_URI,
                null,
                where,
                AppContentProvider.intToStringArray(type, itemId),
                null);

        AppContract.Content content = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                content = new AppContract.Content(cursor);
            }
            cursor.close();
        }

        return content;
    }

    /**
     * Chains two lookups: content by id, then topic by that content's topicId. Both rows must
     * exist, because a null from either lookup is dereferenced here without a check.
     */
    public static int getModuleId(ContentResolver cr, int contentId) {
        AppContract.Content content = ContentManager.find(cr, contentId);
        return TopicManager.find(cr, content.getTopicId()).getModuleId();
    }

    /**
     * Counts every content row with no filter; an empty cursor leaves 0.
     */
    public static int getCount(ContentResolver cr) {
        Cursor cursor = cr.query(
                AppContentProvider.CONTENT_URI,
                new String[]{"COUNT(*)"},
                null,
                null,
                null
        );

        int count = 0;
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
     * Same count as getCount, limited to rows whose type equals the argument.
     */
    public static int getCountOfType(ContentResolver cr, int type) {
        Cursor cursor = cr.query(
                AppContentProvider.CONTENT_URI,
                new String[]{"COUNT(*)"},
                AppContentProvider.prepareWhereEqualsClause("type"),
                AppContentProvider.intToStringArray(type),
                null
        );

        int count = 0;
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
     * Counts the content rows in one topic and logs the result at debug level.
     */
    public static int getCountInTopic(ContentResolver cr, int topicId) {
        Cursor cursor = cr.query(
                AppContentProvider.CONTENT_URI,
                new String[]{"COUNT(*)"},
                AppContentProvider.prepareAndClauses("topicId"),
                AppContentProvider.intToStringArray(topicId),
                "seqNum"
        );

        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The column is looked up by the same "COUNT(*)" text used in the projection, so
                // the two strings must stay identical.
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }

        Log.d(TAG, "Available content in topic: " + count);
        return count;
    }

}
