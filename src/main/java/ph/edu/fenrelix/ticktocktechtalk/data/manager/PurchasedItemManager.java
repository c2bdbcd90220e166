/*
 * Records and reads item purchases. It maps a purchase to its user, inserts purchase rows, and
 * counts a user's purchases overall or by category through a joined URI. purchaseItem chains the
 * steps of a purchase: it asks the item whether the user may buy it, inserts the row, marks the
 * item purchased on the in-memory object, then takes the coins through UserManager.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.collection.CollectionItem;

public class PurchasedItemManager {

    private static final String TAG = PurchasedItemManager.class.getSimpleName();
    /**
     * Sentinel returned by findUserId when no purchase row can be read.
     */
    private static final int INVALID_USER = -1;

    private PurchasedItemManager(){}

    /**
     * Queries the single purchase row by appending purchasedItemId to its URI and reads only
     * userId. A null or empty cursor gives INVALID_USER (-1).
     */
    public static int findUserId(ContentResolver cr, int purchasedItemId) {
        Cursor cursor = cr.query(
                ContentUris.withAppendedId(AppContentProvider.PURCHASED_ITEM_SINGLE_URI, purchasedItemId),
                new String[]{ "userId" },
                null,
                null,
                null
        );

        int userId = INVALID_USER;
        if (cursor != null && cursor.moveToFirst()) {
            userId = cursor.getInt(cursor.getColumnIndex("userId"));
            cursor.close();
        }

        return userId;
    }

    /**
     * Takes the item id from the item's details and the user id from the user, then inserts that
     * pair; returns the new row's Uri or null.
     */
    public static Uri save(ContentResolver cr, CollectionItem collectionItem, AppContract.User user) {
        int id = collectionItem.getDetails().getId();
        return save(cr, id, user.getId());
    }

    /**
     * Returns the insert's Uri, which is null when the insert yields none.
     */
    private static Uri save(ContentResolver cr, int itemId, int userId) {
        // Only itemId and userId are put in the values; any other column of the purchase row is
        // left to the provider.
        ContentValues values = new ContentValues();
        values.put("itemId", itemId);
        values.put("userId", userId);
        return cr.insert(AppContentProvider.PURCHASED_ITEM_URI, values);
    }

    /**
     * Counts the purchase rows for one user, giving 0 when the user has none or the cursor is
     * empty.
     */
    public static int getCountForUser(ContentResolver cr, int userId) {
        String[] projection = { "COUNT(*)" };
        String where = AppContentProvider.prepareWhereEqualsClause("userId");
        String[] whereArgs = AppContentProvider.intToStringArray(userId);
        String sortOrder = null;
        Cursor cursor = cr.query(
                AppContentProvider.PURCHASED_ITEM_URI,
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

    /**
     * Queries a join of purchases with item categories so that itemCategoryId can be filtered
     * together with userId. The arguments fill userId first, then itemCategoryId.
     */
    public static int getCountForUserWithCategory(ContentResolver cr, int userId, int categoryId) {
        String[] projection = { "COUNT(*)" };
        String where = AppContentProvider.prepareAndClauses("userId", "itemCategoryId");
        String[] whereArgs = AppContentProvider.intToStringArray(userId, categoryId);
        String sortOrder = null;
        Cursor cursor = cr.query(
                AppContentProvider.JOIN_ITEM_CATEGORY_PURCHASED_URI,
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

    /**
     * Returns true only when the eligibility check passes, the insert returns a Uri and
     * decrementCoins reports success.
     */
    public static boolean purchaseItem(ContentResolver cr, CollectionItem item, AppContract.User currentUser) {
        AppContract.PurchasableItem details = item.getDetails();

        boolean purchasedSuccessfully = false;
        // Eligibility is checked first, so no row is inserted and no coins change for an item the
        // user cannot buy.
        if (item.canBePurchased(currentUser)) {
            if (save(cr, item, currentUser) != null) {
                // The in-memory mark follows a successful insert and happens whatever
                // decrementCoins later returns.
                item.setPurchased(currentUser);
                // Deducts the item's coinsRequired, for example 50 coins for a 50-coin item, and
                // the result of this call becomes the method's result.
                purchasedSuccessfully = UserManager.decrementCoins(cr, details.getCoinsRequired());
            } else {
                Log.d(TAG, "Failed to purchase " + details.getName());
            }
        } else {
            Log.d(TAG, "User " + currentUser.getId() + " cannot purchase item " + details.getName()
                    + " worth " + details.getCoinsRequired());
        }

        return purchasedSuccessfully;
    }
}
