package ph.edu.fenrelix.ticktocktechtalk.base.controller;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller class that keeps track of a list of similar items
 * while also managing the current item that should be displayed to the user.
 *
 */
public abstract class BaseItemListController<T> {
    private static final String TAG = "BaseItemListController";

    /**
     * Listener that a class can implement in order to be notified of changes to the list
     * and the currently displayed item.
     */
    public interface ListStateListener<T> {
        /**
         * Called when the list has finished being initialized
         * with the items found in the cursor...
         */
        void onListInitialized();

        /**
         * Called whenever the current item in the list needs to be changed.
         * @param currentItem the new item that needs to be displayed
         */
        void setItem(T currentItem);

        /**
         * Called when the item in the last position in the list has finished being displayed
         * and thus there is no next item to set.
         */
        void onEndOfListReached();
    }

    /** Listener for changes in the current event in the list */
    protected ListStateListener<T> listener;

    /** This list will contain items that represent records retrieved from a database query */
    protected List<T> itemList;

    /** The current index in the event list to which the controller is "pointing" at */
    protected int currentIndex;

    public BaseItemListController(ListStateListener<T> listener) {
        this.listener = listener;
        this.itemList = new ArrayList<>();
        this.currentIndex = 0;
    }

    /**
     * Initializes the list with the items from the cursor provided...
     * @param cursor cursor containing the records retrieved from the database
     */
    public void initList(Cursor cursor) {
        // A fresh list is built, so items from an earlier call or from addItem are dropped.
        itemList = new ArrayList<>();
        // Rewinding to -1 makes the first moveToNext land on row 0, so every row is read wherever
        // the cursor was left.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            addItem(createItem(cursor));
        }

        Log.d(TAG, "List initialized with " + itemList.size() + " items");
        // Called only after every row has been turned into an item.
        listener.onListInitialized();
    }

    /**
     * Processes the current item referenced to by the cursor.
     * This is needed in the initialization of the list from the retrieved cursor.
     *
     * @param cursor the cursor containing the records retrieved from the database
     * @return item created from the current item in the cursor
     */
    protected abstract T createItem(Cursor cursor);

    /**
     * Adds the provided item into the list
     * @param item the item to add to the list
     */
    public void addItem(T item) {
        itemList.add(item);
    }

    /**
     * When proceeding to the next event in the list, the current index points to the next event.
     * If the pointer is at the last item of the list, this means we have reached the end of the list
     * because the pointer is out of range from what's in the list
     */
    public void moveToNextItem() {
        moveToItem(currentIndex+1);
    }

    /**
     * Moves back to the previous event in the list.
     */
    public void moveToPreviousItem() {
        moveToItem(currentIndex-1);
    }

    /**
     * Jumps to the item at the given index.
     * @param index index of the item that we must move to
     */
    public void moveToItem(int index) {
        // Negative indices are ignored, so moving back from index 0 does nothing and the index
        // stays at 0.
        if (index < 0) return;

        // The index is stored before the range check. With 3 items, moving next from index 2 sets
        // index 3 and reports the end of the list, and getNumItemsLeft then returns -1.
        currentIndex = index;
        if (index < itemList.size()) {
            Log.d(TAG, "Move to item " + index);
            T item = itemList.get(currentIndex);
            listener.setItem(item);
        }
        else {
            Log.d(TAG, "End of list reached");
            listener.onEndOfListReached();
        }
    }

    /**
     * Gets the current item that the list controller is pointing at
     */
    public T getCurrentItem() {
        // Throws IndexOutOfBoundsException when the list is empty or the index has moved past the
        // last item.
        return itemList.get(currentIndex);
    }

    /**
     * Gets the total number of items in the list
     * @return total number of items in the list
     */
    public int getNumItems() {
        return itemList.size();
    }

    /**
     * Get the number of items left in the list after the current item
     * @return number of items left after the current index of the list pointer
     */
    public int getNumItemsLeft() {
        // Example: 5 items at index 1 gives 5 - (1+1) = 3 items left.
        return itemList.size() - (currentIndex+1);
    }

    /**
     * Gets the index of the item that the list controller is pointing at
     * @return index of the controller from the list of items
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Gets the item at the given index
     * @param index index of the item that needs to be found
     * @return item at the given index, or null if the list is empty
     */
    public T getItemAt(int index) {
        // Returns null only for an empty list. An out-of-range index on a non-empty list still
        // throws.
        return itemList.isEmpty() ? null : itemList.get(index);
    }

    /**
     * Formats the progress string such that it replaces the tokens with the actual values
     * @param progressTemplate the translated strings retrieved from the resources
     * @param itemIndexToken the current index token in the resource string
     * @param numItemsToken the number of items token defined in the resource string
     */
    public String getProgress(String progressTemplate,
                              String itemIndexToken,
                              String numItemsToken) {

        // Shows the index one-based. At index 2 of 5 items, "{i} of {n}" becomes "3 of 5".
        return progressTemplate.replace(itemIndexToken, (getCurrentIndex()+1)+"")
                .replace(numItemsToken, getNumItems()+"");
    }

    /**
     * Returns the entire list of items
     */
    public List<T> getItemList() {
        // Returns the live list, so changes made through it change the controller's items.
        return itemList;
    }

    /**
     * Returns true if the list of event items is empty...
     */
    public boolean isListEmpty() {
        return itemList.isEmpty();
    }
}
