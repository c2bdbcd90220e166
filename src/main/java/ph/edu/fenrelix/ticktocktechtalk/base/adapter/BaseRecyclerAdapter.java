package ph.edu.fenrelix.ticktocktechtalk.base.adapter;

import android.app.LoaderManager;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

/**
 * Base class for every single RecyclerView adapter in this app
 */
public abstract class BaseRecyclerAdapter
        extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseItemViewHolder> {

    /**
     * Cursor holding data that will be used by the adapter
     */
    protected Cursor cursor;

    /**
     * Reference to the user interface events handler in the fragment
     */
    protected ActionsHandler actionsHandler;

    /**
     * Base Interface for all classes to handle user interface events of the item views
     *
     */
    public interface ActionsHandler extends
            LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Method that will be called when an item is clicked
         * @param view view that has been clicked
         * @param viewHolder view holder of the item view that has been clicked
         */
        void onItemClick(View view, BaseItemViewHolder viewHolder);
    }

    /**
     * Base class for a ViewHolder extended by all the ViewHolders created in the app
     *
     */
    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Creates an item view holder using the provided view.
         * @param view view that will be placed in the ViewHolder
         */
        public BaseItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Moves the shared cursor to the clicked row so the handler can read that row straight
            // from the cursor. The cursor is left on that row afterwards.
            // A tap while a data change is pending has no adapter position (-1), and no row to
            // read, so it is not passed on.
            if (cursor != null && cursor.moveToPosition(getAdapterPosition())) {
                actionsHandler.onItemClick(view, this);
            }
        }

        /**
         * Method that binds the cursor data to the view
         */
        protected abstract void onBind();

        /**
         * Get the model class that the ViewHolder handles
         * @return model class that has been defined in {@link AppContract}
         */
        public abstract AppContract.Model getModel();
    }

    /**
     * Creates a BaseRecyclerAdapter holding the user interface events handler.
     *
     * @param actionsHandler reference to the user interface events handler
     */
    public BaseRecyclerAdapter(ActionsHandler actionsHandler) {
        this.actionsHandler = actionsHandler;
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // Binds only when the cursor exists and can reach the row. Otherwise the holder keeps
        // whatever it showed before.
        if (cursor != null && cursor.moveToPosition(position)) {
            holder.onBind();
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as an empty list.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * When the cursor used by the adapter changes, this method is called
     * @param cursor the new cursor to be used
     * @return the previously set cursor
     */
    public Cursor swapCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        // Swapping in the cursor already held returns null, not that cursor, so a caller that
        // closes the returned cursor never closes the one still in use.
        if (oldCursor == cursor) {
            return null;
        }
        if (cursor != null) {
            this.cursor = cursor;
            notifyDataSetChanged();
        }
        else {
            // The removed count is read from the old cursor before the field is cleared. Clearing
            // it first would report zero rows removed.
            notifyItemRangeRemoved(0, getItemCount());
            this.cursor = null;
        }
        return oldCursor;
    }

}
