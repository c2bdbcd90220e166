/*
 * Counts purchasable items through the resolver, either all of them or those in one category. Both
 * methods read the single count column by name and return 0 when the cursor is null or empty.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;

/**
 * Used to retrieve details about purchasable items
 */
public class PurchasableItemManager {

    private PurchasableItemManager(){}

    /**
     * Counts every row under the purchasable items URI, with no filter.
     */
    public static int getCount(ContentResolver cr) {
        Cursor cursor = cr.query(
                AppContentProvider.PURCHASABLE_ITEMS_URI,
                new String[]{"COUNT(*)"},
                null,
                null,
                null
        );

        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Counts the items whose itemCategoryId equals category. For example, a category holding three
     * items gives 3, and a category with no items gives 0.
     */
    public static int getCountForCategory(ContentResolver cr, int category) {
        String[] projection = { "COUNT(*)" };
        String where = AppContentProvider.prepareWhereEqualsClause("itemCategoryId");
        String[] whereArgs = AppContentProvider.intToStringArray(category);
        String sortOrder = null;
        Cursor cursor = cr.query(
                AppContentProvider.PURCHASABLE_ITEMS_URI,
                projection,
                where,
                whereArgs,
                sortOrder
        );

        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }

        return count;
    }

}
