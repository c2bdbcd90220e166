/*
 * Shows each row of a content cursor as a list item with a title, an icon for its type and a
 * completion check mark. On each bind, a view holder reads the type, title and _id from the
 * current cursor row and fills in the views. It then starts a loader, keyed by the content id,
 * that counts completion rows for the current user. When that count arrives, the check mark is
 * shown or hidden. The holder registers itself as the row's click listener, and getModel turns the
 * current row into a Content object.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

class ContentListAdapter extends BaseRecyclerAdapterCompat {

    private static final String LOADER_ARGS_CONTENT_ID = "LOADER_ARGS_CONTENT_ID";

    /**
     * This is the owning fragment's loader manager. Row loaders are registered in it under their
     * content ids, alongside the fragment's own content-list loader, which uses id 0.
     */
    private LoaderManager loaderManager;
    private Typeface titleFont;
    /**
     * Captured from the parent view in onCreateViewHolder and used later by the holders' loaders.
     * It stays null until the first view holder has been created.
     */
    private Context context;

    ContentListAdapter(ActionsHandler actionsHandler, LoaderManager loaderManager, Typeface titleFont) {
        super(actionsHandler);
        this.loaderManager = loaderManager;
        this.titleFont = titleFont;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder's loader queries through this context, so it is refreshed whenever a holder
        // is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.lesson_prompt_item, parent, false);
        return new ContentItemViewHolder(view);
    }

    private class ContentItemViewHolder extends BaseItemViewHolder implements LoaderManager.LoaderCallbacks<Cursor> {

        private TextView titleView;
        private ImageView iconView;
        private FrameLayout checkView;
        private int contentId;

        ContentItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.lesson_prompt_page_item_tv_title);
            iconView = itemView.findViewById(R.id.lesson_prompt_page_item_iv_icon);
            checkView = itemView.findViewById(R.id.lesson_prompt_page_item_fl_check);
            itemView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Columns are looked up by name on every bind. The "type" column chooses the icon, and
            // "_id" serves as both the loader id and the query argument.
            int contentType = cursor.getInt(cursor.getColumnIndex("type"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            contentId = cursor.getInt(cursor.getColumnIndex("_id"));

            titleView.setText(title);
            titleView.setTypeface(ContentListAdapter.this.titleFont);
            iconView.setBackgroundResource(getIconDrawableId(contentType));

            Bundle args = new Bundle();
            args.putInt(LOADER_ARGS_CONTENT_ID, contentId);
            // initLoader reuses an existing loader with the same id rather than creating a new
            // one. Rebinding to a content seen before therefore just swaps in this holder as the
            // callback and, if results are already loaded, delivers them again.
            loaderManager.initLoader(contentId, args, this);
        }

        @Override
        public AppContract.Content getModel() {
            // Builds a fresh Content from the holder's cursor at its current row each time it is
            // called.
            return new AppContract.Content(cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // An id of zero or below gets no loader.
            if (id <= 0) {
                return null;
            }

            // Counts completed-content rows for this user and this content. prepareAndClauses
            // builds the selection for the two columns, and the argument array supplies their
            // values in the same order.
            int userId = UserManager.getCurrentUserId(context.getContentResolver());
            int contentId = args.getInt(LOADER_ARGS_CONTENT_ID);

            return new CursorLoader(context,
                    AppContentProvider.COMPLETED_CONTENT_URI,
                    new String[]{"COUNT(*)"},
                    AppContentProvider.prepareAndClauses("userId", "contentId"),
                    new String[]{String.valueOf(userId), String.valueOf(contentId)},
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor completedContents) {
            // A recycled holder may be rebound to another content before an earlier loader reports
            // back. Results for any id other than the one now bound are dropped. For example, a
            // holder bound to 7 and then to 12 ignores a late result from loader 7.
            if (this.contentId != loader.getId()) {
                return;
            }
            boolean isComplete = false;
            // A COUNT query normally returns a single row. If the cursor has no rows, the item
            // stays unchecked.
            if (completedContents.getCount() != 0) {
                completedContents.moveToFirst();
                isComplete = completedContents.getInt(0) > 0;
            }
            setChecked(isComplete);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        void setChecked(boolean checked) {
            // INVISIBLE rather than GONE keeps the row the same size whether or not it is checked.
            checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Only VIDEO and COMICS have their own icons. Every other type, including ones not known
         * here, uses the generic activity icon.
         */
        private int getIconDrawableId(int contentType) {
            int drawableId;
            switch (contentType) {
                case AppContract.Content.ContentType.VIDEO: {
                    drawableId = R.drawable.ic_videolesson;
                    break;
                }
                case AppContract.Content.ContentType.COMICS: {
                    drawableId = R.drawable.ic_infograph;
                    break;
                }
                default: {
                    drawableId = R.drawable.ic_activity;
                }
            }
            return drawableId;
        }
    }
}
