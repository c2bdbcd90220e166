package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

/**
 * Corresponds to the item in the collection
 * MODEL CLASS
 */

public class CollectionItem implements Parcelable {
    /**
     * Log tag for the case where the cursor has no "userId" column.
     */
    private static final String TAG = CollectionItem.class.getSimpleName();

    /**
     * Projection for reading collection rows. "userId" is last so that a row can carry the owning
     * user; the Cursor constructor treats its absence as not purchased.
     */
    public static final String[] COLUMNS = {
            "purchasableItem._id",
            "itemCategoryId",
            "purchasableItem.name",
            "imagePath",
            "unknownImagePath",
            "coinsRequired",
            "location",
            "description",
            "purchasableItem.seqNum",
            "userId"
    };

    private AppContract.PurchasableItem item;
    private int userId;

    public CollectionItem(Cursor cursor) {
        item = new AppContract.PurchasableItem(cursor);
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no "userId"
        // column. The item is then kept with userId 0 rather than failing the row.
        try {
            int columnIndex = cursor.getColumnIndexOrThrow("userId");
            userId = cursor.getInt(columnIndex);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Item " + item.getId() + ":" + item.getName() + " not purchased by user", e);
            userId = 0;
        }
    }

    /*
     * Creates a collection item from a parcel.
     * @param in The parcel to reconstruct the object from.
     */
    public CollectionItem(Parcel in) {
        // Read order must match writeToParcel: the wrapped item first, then userId.
        item = new AppContract.PurchasableItem(in);
        userId = in.readInt();
    }

    /*
     * @return descriptionFlags that necessarily contains the flag
     * CONTENTS_FILE_DESCRIPTOR when the parcel representation contains any file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * Writes the wrapped item and the owning user id to a parcel.
     * @param out The parcel to write the object to.
     * @param flags Additional flags to write.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor.
        item.writeToParcel(out);
        out.writeInt(userId);
    }

    public static final Creator<CollectionItem> CREATOR = new Creator<CollectionItem>() {
        @Override
        public CollectionItem createFromParcel(Parcel in) {
            return new CollectionItem(in);
        }

        @Override
        public CollectionItem[] newArray(int size) {
            return new CollectionItem[size];
        }
    };

    public AppContract.PurchasableItem getDetails() {
        return item;
    }

    /**
     * Holds a single owner id, so an item counts as purchased for exactly one user.
     */
    public boolean isPurchased(AppContract.User user) {
        return this.userId == user.getId();
    }

    /**
     * Uses >=, so a user with exactly the required coins can buy, e.g. 50 coins for a 50-coin
     * item.
     */
    public boolean canBePurchased(AppContract.User user) {
        return user.getCoins() >= item.getCoinsRequired();
    }

    /**
     * Changes only this object's owner id; nothing is stored here.
     */
    public void setPurchased(AppContract.User user) {
        userId = user.getId();
    }
}
