/*
 * Backs a two-column grid of numbered cloze items, each with a spinner of answer choices. Swapping
 * in an items cursor does two things: it rebuilds a position map from ClozeItemIndexLookup so the
 * grid reads down each column, and it copies every row into an item list. Each bound view holder
 * starts its own loader, keyed by the item id, for that item's choices. Spinner picks go into a
 * map from item id to choice, which the hosting fragment saves, restores, scores and checks for
 * completeness. Once the fragment marks the answers checked, holders whose choices reload show a
 * right or wrong icon and lock their spinners.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

class ClozeItemAdapter extends BaseRecyclerAdapterCompat {

    private static final String TAG = ClozeItemAdapter.class.getSimpleName();

    private static final String LOADER_ARGS_ITEM_ID = "ITEM_ID";

    /**
     * Must match the column count of the grid layout the fragment installs, or the position map
     * will not line up with the grid's rows.
     */
    private static int DISPLAYED_COLUMNS = 2;
    private static final int INVALID_ID = -1;
    /**
     * Maps adapter position to cursor row, and is rebuilt on every non-null cursor swap.
     */
    private SparseIntArray displayedPosition;
    /**
     * Keyed by item id rather than position, so answers survive the column reordering and view
     * recycling, and each item holds at most one choice.
     */
    private SparseArray<AppContract.ClozeChoice> selectedChoices;

    private Context context;
    private LoaderManager loaderManager;
    private ArrayList<AppContract.ClozeItem> itemList;
    /**
     * Set by the fragment after a successful check, and read when a holder's choices finish
     * loading.
     */
    private boolean isChecked;

    ClozeItemAdapter(ActionsHandler actionsHandler, Context context, LoaderManager loaderManager) {
        super(actionsHandler);
        this.context = context;
        this.loaderManager = loaderManager;
        this.selectedChoices = new SparseArray<>();
        this.displayedPosition = new SparseIntArray();
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloze_item, parent, false);
        return new ClozeItemViewHolder(itemView);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // A null cursor leaves the previous position map and item list in place.
        if (cursor != null) {
            displayedPosition = ClozeItemIndexLookup.createLookupArray(cursor.getCount(),
                    DISPLAYED_COLUMNS);
            makeItemList(cursor);
        }
        return super.swapCursor(cursor);
    }

    /**
     * Copies each row in cursor order, which the fragment's query sorts by seqNum, not in
     * displayed order.
     */
    private void makeItemList(Cursor cursor) {
        itemList = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); ++i) {
            cursor.moveToPosition(i);
            itemList.add(new AppContract.ClozeItem(cursor));
        }
    }

    public ArrayList<AppContract.ClozeItem> getItemList() {
        return itemList;
    }

    public SparseArray<AppContract.ClozeChoice> getSelectedChoices() {
        return selectedChoices;
    }

    public void setSelectedChoices(SparseArray<AppContract.ClozeChoice> selectedChoices) {
        this.selectedChoices = selectedChoices;
    }

    /**
     * Because each item id holds at most one entry, this is true only when every item has a
     * selection.
     */
    boolean isCompletelyAnswered() {
        return this.selectedChoices.size() == getItemCount();
    }

    /**
     * Counts the selected choices flagged correct, so unanswered items add nothing; for example, 4
     * answers with 3 correct gives 3.
     */
    int tallyScore() {
        int score = 0;
        for (int i = 0; i < selectedChoices.size(); ++i) {
            if (selectedChoices.valueAt(i).isCorrect()) {
                ++score;
            }
        }
        return score;
    }

    int getChoiceCount() {
        return selectedChoices.size();
    }

    void setChecked(boolean checked) {
        isChecked = checked;
    }

    class ClozeItemViewHolder extends BaseItemViewHolder implements LoaderManager.LoaderCallbacks<Cursor>, ClozeChoicesSpinnerAdapter.ItemHandler {

        private ClozeChoicesSpinnerAdapter clozeChoicesAdapter;
        private TextView itemSeqNumTextView;
        private Spinner clozeChoicesSpinner;
        private ImageView itemResult;

        private int itemId;

        ClozeItemViewHolder(View itemView) {
            super(itemView);
            clozeChoicesSpinner = itemView.findViewById(R.id.cloze_item_s_choices);
            itemSeqNumTextView = itemView.findViewById(R.id.cloze_item_tv_seq_num);
            itemResult = itemView.findViewById(R.id.cloze_item_iv_result);

            clozeChoicesAdapter = new ClozeChoicesSpinnerAdapter(context, null, this);
            clozeChoicesSpinner.setAdapter(clozeChoicesAdapter);
            clozeChoicesSpinner.setOnItemSelectedListener(clozeChoicesAdapter);
            // Removes any click listener on the cell, so only spinner selections reach the actions
            // handler.
            itemView.setOnClickListener(null);
        }

        @Override
        protected void onBind() {
            AppContract.ClozeItem thisItem = getModel();
            itemId = thisItem.getId();
            itemSeqNumTextView.setText(String.valueOf(thisItem.getSeqNum()));
            Bundle args = new Bundle();
            args.putInt(LOADER_ARGS_ITEM_ID, itemId);
            // Uses the item id as the loader id in the fragment's LoaderManager. If that loader
            // already exists, as on a rebind after notifyDataSetChanged, its current data is
            // delivered again without a new query, which is how checked results reappear.
            loaderManager.initLoader(itemId, args, this);
        }

        @Override
        public AppContract.ClozeItem getModel() {
            int position = getAdapterPosition();
            // Translates the grid position into a cursor row; a position missing from the map
            // falls back to itself.
            position = displayedPosition.get(position, position);
            cursor.moveToPosition(position);
            return new AppContract.ClozeItem(cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Id 0 belongs to the fragment's items loader in the same manager, so only positive
            // ids are treated as choice loaders.
            if (id > 0) {
                int clozeItemId = args.getInt(LOADER_ARGS_ITEM_ID);

                return new CursorLoader(context,
                        AppContentProvider.CLOZE_CHOICES_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("clozeItemId"),
                        AppContentProvider.intToStringArray(clozeItemId),
                        "seqNum"
                );
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            int loaderId = loader.getId();
            if (loaderId > 0) {
                clozeChoicesAdapter.swapCursor(data);

                AppContract.ClozeChoice savedChoice = selectedChoices.get(this.itemId, null);
                if (savedChoice != null) {
                    // assuming seqNum corresponds to list item position
                    clozeChoicesSpinner.setSelection(savedChoice.getSeqNum());
                }

                // Runs after the choices are swapped in and the saved selection is applied, so the
                // recolored text belongs to the selected choice.
                if (isChecked) {
                    showResultForItem();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            clozeChoicesAdapter.swapCursor(null);
        }

        @Override
        public void setSelectedChoice(AppContract.ClozeChoice clozeChoice, int position) {
            // A choice with empty text clears the item's answer instead of recording it, so the
            // item stops counting toward completeness.
            if (!TextUtils.isEmpty(clozeChoice.getText())) {
                selectedChoices.put(this.itemId, clozeChoice);
            } else {
                selectedChoices.remove(this.itemId);
            }
            // Tells the fragment that a selection changed, so it can enable or disable the submit
            // button.
            actionsHandler.onItemClick(itemView, this);
        }

        void showResultForItem() {
            // Expects a saved choice for this item; the fragment sets the checked flag only when
            // every item is answered.
            AppContract.ClozeChoice selectedChoice = selectedChoices.get(getModel().getId());

            boolean isCorrect = selectedChoice.isCorrect();
            itemSeqNumTextView.setVisibility(View.GONE);

            int textColorId;
            int drawableId;
            if (isCorrect) {
                textColorId = R.color.blue;
                drawableId = R.drawable.ic_cloze_correct;
            } else {
                textColorId = R.color.very_light_gray;
                drawableId = R.drawable.ic_cloze_wrong;
            }

            itemResult.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
            clozeChoicesSpinner.setEnabled(false);
            // The selected view may not be a TextView, so the color is applied only when it is
            // one.
            if (TextView.class.isInstance(clozeChoicesSpinner.getSelectedView())) {
                ((TextView) clozeChoicesSpinner.getSelectedView()).setTextColor(
                        ContextCompat.getColor(context, textColorId)
                );
            }
        }
    }
}
