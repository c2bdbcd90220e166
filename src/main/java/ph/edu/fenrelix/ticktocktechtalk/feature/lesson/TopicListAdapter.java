/*
 * Binds each topic row and fills in its progress through a two-step chain of loaders on the
 * activity's LoaderManager. Binding starts a loader whose id is the topic id, fetching the topic's
 * distinct content ids; when it finishes, its row count becomes the total and a second loader with
 * the negated id counts the current user's completed entries for those contents. Each row holder
 * is the callback for both loaders and drops any result whose id, sign removed, no longer matches
 * the topic it holds, since holders are recycled between topics. Once both counts are known the
 * row shows done/total and switches to the completed style when done reaches total.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

class TopicListAdapter extends BaseRecyclerAdapter {

    /**
     * Resolved in onCreateViewHolder from the parent's context, so they are set before any row
     * binds and reads them.
     */
    private int colorDone;
    private int colorTitleDefault;
    private int colorProgressDefault;

    private String TAG = TopicListAdapter.class.getName();

    /**
     * Shared by every row; loader ids are topic ids, so each topic has one contents loader and one
     * count loader for the whole list.
     */
    private LoaderManager loaderManager;
    private Typeface font;

    TopicListAdapter(ActionsHandler actionsHandler, LoaderManager loaderManager,
                     Typeface font) {
        super(actionsHandler);
        this.loaderManager = loaderManager;
        this.font = font;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        colorDone = ContextCompat.getColor(context, R.color.orange);
        colorTitleDefault = ContextCompat.getColor(context, R.color.blue);
        colorProgressDefault = ContextCompat.getColor(context, R.color.very_light_gray);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.lesson_list_item, viewGroup, false);

        return new TopicViewHolder(itemView);
    }

    private class TopicViewHolder extends BaseItemViewHolder
            implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Marks a count as not yet loaded; updateProgress does nothing while either count is
         * negative.
         */
        private final int INVALID_VALUE = -1;

        private static final String FORMAT_INDEX                            = "%d.";
        private static final String FORMAT_PROGRESS                         = "%d/%d";
        private static final String LOADER_ARGS_TOPIC_ID                           = "LOADER_ARGS_TOPIC_ID";
        private static final String LOADER_ARGS_CONTENT_PROGRESS_SELECTION      =
                "LOADER_ARGS_CONTENT_PROGRESS_SELECTION";
        private static final String LOADER_ARGS_CONTENT_PROGRESS_SELECTION_ARGS =
                "LOADER_ARGS_CONTENT_PROGRESS_SELECTION_ARGS";

        private Context context;

        private TextView indexView;
        private TextView titleView;
        private TextView progressView;
        private FrameLayout checkView;

        /**
         * The topic this holder shows now; loader results are compared against it to drop those
         * meant for a topic bound earlier.
         */
        private int topicId;
        private int contentTotal;
        private int contentDone;

        TopicViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            indexView = itemView.findViewById(R.id.lesson_list_item_tv_index);
            titleView = itemView.findViewById(R.id.lesson_list_item_tv_title);
            progressView = itemView.findViewById(R.id.lesson_list_item_tv_progress);
            checkView = itemView.findViewById(R.id.lesson_list_item_fl_check);

            indexView.setTypeface(font);
            titleView.setTypeface(font);
            progressView.setTypeface(font);
        }

        @Override
        protected void onBind() {
            // Clears counts and progress views from a previously bound topic so that stale numbers
            // cannot pass the check in updateProgress, and a topic with no contents shows none.
            contentTotal = contentDone = INVALID_VALUE;
            progressView.setText("");
            indexView.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.INVISIBLE);
            titleView.setTextColor(colorTitleDefault);
            progressView.setTextColor(colorProgressDefault);

            // Reads the _id and title columns of the current cursor row.
            topicId = cursor.getInt(cursor.getColumnIndex("_id"));
            final String title = cursor.
                    getString(cursor.getColumnIndex("title"));

            // Numbers rows from one, e.g. position 0 shows "1.".
            indexView.setText(String.format(Locale.US,
                    FORMAT_INDEX, getAdapterPosition() + 1));
            titleView.setText(title);

            Bundle bundle = new Bundle();
            bundle.putInt(LOADER_ARGS_TOPIC_ID, topicId);
            // If a loader with this topic id already exists, initLoader reuses it and redelivers
            // its last result to this holder instead of querying again.
            loaderManager.initLoader(topicId, bundle, this);
        }

        private void updateProgress(int topicId) {
            Log.d(TAG, "Setting topic " + topicId + " progress: " + contentDone + "/"
                    + contentTotal);

            // Applies only while the holder still shows this topic and both counts have arrived.
            if (this.topicId == topicId &&
                contentDone >= 0 &&
                contentTotal >= 0) {
                progressView
                    .setText(String.format(Locale.US, FORMAT_PROGRESS, contentDone, contentTotal));

                // Greater-or-equal also treats more completions than contents as done, e.g. 5/5 is
                // completed and 4/5 is not.
                boolean completed = (contentDone >= contentTotal);

                indexView.setVisibility(completed ? View.INVISIBLE : View.VISIBLE);
                checkView.setVisibility(completed ? View.VISIBLE : View.INVISIBLE);

                titleView.setTextColor(completed ? colorDone : colorTitleDefault);
                progressView.setTextColor(completed ? colorDone : colorProgressDefault);

            }
        }

        /**
         * A count(*) query gives one row with the count in column 0; a null or empty cursor counts
         * as 0.
         */
        private int getQueryCount(Cursor cursor) {
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    return 0;
                } else {
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
            } else {
                return 0;
            }
        }

        /**
         * Collects ids from the cursor's current position to its end, so all ids are taken only
         * when the cursor starts before its first row.
         */
        private void initProgressCountLoader(int loaderId, Cursor cursor) {
            Log.d(TAG, "Init count");

            ArrayList<String> contentIdList = new ArrayList<String>();

            while(cursor.moveToNext()) {
                int contentId = cursor.getInt(cursor.getColumnIndex("_id"));
                contentIdList.add(String.valueOf(contentId));
            }

            int userId = UserManager.getCurrentUserId(context.getContentResolver());

            String whereUserIdClause = AppContentProvider.prepareWhereEqualsClause(
                                        "userId");
            // One contentId term per content, joined with OR and wrapped in parentheses so the AND
            // with the user condition covers the whole group, e.g. three contents give three OR'd
            // terms.
            String whereContentIdClause = "(" +
                    AppContentProvider.prepareOrClauses(
                            Collections.nCopies(contentIdList.size(),
                                    "contentId")
                                        .toArray(new String[contentIdList.size()])) +
                    ")";

            String selection = whereUserIdClause + " AND " + whereContentIdClause;

            // Arguments must follow the placeholder order: the user id first, then the content ids
            // in cursor order.
            ArrayList<String> selectionArgsList = new ArrayList<String>();
            selectionArgsList.add(String.valueOf(userId));
            selectionArgsList.addAll(contentIdList);
            String[] selectionArgs = selectionArgsList.toArray(new String[0]);

            Bundle bundle  = new Bundle();
            bundle.putString(LOADER_ARGS_CONTENT_PROGRESS_SELECTION,      selection);
            bundle.putStringArray(LOADER_ARGS_CONTENT_PROGRESS_SELECTION_ARGS, selectionArgs);

            loaderManager.initLoader(loaderId, bundle, this);
        }

        // Positive ids load a topic's contents, negative ids count the completed ones.
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            Log.d(TAG, "Init loader " + id);
            // A positive id selects the contents query, a negative one the completed count; id 0
            // creates no loader.
            if (id > 0) {
                final int topicId = args.getInt(LOADER_ARGS_TOPIC_ID);

                String selectColumn = AppContentProvider.prepareWhereEqualsClause(
                                        "topicId");
                String[] selectArgs = AppContentProvider.intToStringArray(topicId);
                String sortOrder = null;

                // DISTINCT keeps each content id once, so the cursor's row count is the topic's
                // content total.
                String[] projection = new String[] { "DISTINCT _id" };

                cursorLoader = new CursorLoader(
                        context, AppContentProvider.CONTENT_URI, projection,
                        selectColumn, selectArgs, sortOrder);
            } else if (id < 0) {
                String selection = args.getString(LOADER_ARGS_CONTENT_PROGRESS_SELECTION);
                String[] selectionArgs = args.getStringArray(LOADER_ARGS_CONTENT_PROGRESS_SELECTION_ARGS);

                // Yields a single row holding the number of matching completed entries.
                String[] projection = { "count(*)" };

                cursorLoader = new CursorLoader(
                        itemView.getContext(), AppContentProvider.COMPLETED_CONTENT_URI,
                        projection, selection, selectionArgs, null);
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            final int id = loader.getId();
            // Results for a topic this holder no longer shows are ignored, e.g. a holder moved
            // from topic 4 to topic 7 drops loaders 4 and -4.
            if (topicId != Math.abs(id)) return;

            if (id > 0) {
                contentTotal = data.getCount();
                // With no contents, no count loader is started and the progress views keep what
                // onBind set.
                if (data.getCount() > 0) {
                    // The negated id keeps the count loader apart from the same topic's contents
                    // loader, e.g. topic 7 uses loader -7.
                    initProgressCountLoader(0 - loader.getId(), data);
                }
            } else if (id < 0) {
                contentDone = getQueryCount(data);
                // The sign is removed again to get the topic id that updateProgress checks
                // against.
                updateProgress(Math.abs(loader.getId()));
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        @Override
        public AppContract.Topic getModel() {
            return new AppContract.Topic(cursor);
        }
    }
}
