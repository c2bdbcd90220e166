/*
 * Shows the answer grid for one cloze activity and drives a two-step submit button. It loads the
 * activity's items with a cursor loader, hands the cursor to ClozeItemAdapter, and keeps the
 * button enabled only while every item has an answer. The first press checks the answers, stores
 * the score, writes the results and makes the adapter show right or wrong marks. The second press
 * reports the score to the result listener. Selected choices, the checked flag and the score
 * survive recreation through the saved state bundle.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview.GridSpacingItemDecoration;

public class ClozeItemsFragment extends BaseCompatFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        BaseRecyclerAdapterCompat.ActionsHandler,
        View.OnClickListener {

    private static final String TAG = ClozeItemsFragment.class.getSimpleName();
    private static final String ARGS_CONTENT = "CONTENT";
    private static final String ARGS_CLOZE_ACTIVITY = "CLOZE_ACTIVITY";

    private static final String STATE_CHECKED = "CHECKED";
    private static final String STATE_SELECTED_CHOICES = "SELECTED_CHOICES";
    private static final String STATE_SELECTED_POSITIONS = "SELECTED_POSITIONS";
    private static final String STATE_SCORE = "SCORE";


    /**
     * Must equal the adapter's column count, since the adapter reorders items for a grid of this
     * width.
     */
    private static final int COLUMN_COUNT = 2;

    private static final String LOADER_ARGS_CLOZE_ID = "CLOZE_CONTENT_ID";
    /**
     * Zero keeps this loader apart from the per-item choice loaders, which use positive item ids
     * in the same manager.
     */
    private static final int LOADER_ID_CLOZE_ITEMS = 0;

    private RecyclerView clozeItemsRecyclerView;
    private ClozeItemAdapter clozeItemsAdapter;
    private Button submitButton;

    private Context context;
    /**
     * Stays false until a check finds every item answered, and flips the button from submit to
     * continue.
     */
    private boolean isChecked;
    private int score;
    private AppContract.Content content;

    /**
     * Set by newInstance, then replaced in onActivityCreated when the host activity implements the
     * interface. That replacement also covers recreation, where the listener passed to newInstance
     * is not set again.
     */
    private ResultListener listener;
    private ClozeResultsWriter clozeResultsWriter;

    public static Bundle makeArgumentsBundle(AppContract.Content content,
                                             AppContract.ClozeActivity clozeActivity) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CONTENT, content);
        args.putParcelable(ARGS_CLOZE_ACTIVITY, clozeActivity);
        return args;
    }

    public static ClozeItemsFragment newInstance(ResultListener resultListener,
                                                 AppContract.Content content, AppContract.ClozeActivity clozeActivity) {

        ClozeItemsFragment fragment = new ClozeItemsFragment();
        fragment.setArguments(ClozeItemsFragment.makeArgumentsBundle(content, clozeActivity));
        fragment.setListener(resultListener);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ResultListener) {
            listener = (ResultListener) getActivity();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloze_items_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = getActivity();
        this.setParamsFromBundle(getArguments());

        LoaderManager loaderManager = getLoaderManager();
        submitButton = view.findViewById(R.id.cloze_b_submit);
        submitButton.setOnClickListener(this);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), getString(R.string.font_path_gidole_regular));
        submitButton.setTypeface(tf);

        clozeItemsRecyclerView = view.findViewById(R.id.cloze_items_rv);
        // The adapter shares this fragment's LoaderManager, so its choice loaders live in the same
        // id space as the items loader.
        clozeItemsAdapter = new ClozeItemAdapter(this, context, loaderManager);
        clozeItemsRecyclerView.setAdapter(clozeItemsAdapter);

        clozeResultsWriter = new ClozeResultsWriter(getContext(), content);

        // Restores answers before the items load, so holders find saved choices when their choice
        // loaders finish.
        if (savedInstanceState != null) {
            SparseArray<AppContract.ClozeChoice> selectedChoices = savedInstanceState.getSparseParcelableArray(STATE_SELECTED_CHOICES);
            clozeItemsAdapter.setSelectedChoices(selectedChoices);
            isChecked = savedInstanceState.getBoolean(STATE_CHECKED);
            score = savedInstanceState.getInt(STATE_SCORE);
        } else {
            isChecked = false;
            score = 0;
        }
        // Pushes the restored flag into the adapter so reloaded items show their results again
        // after recreation.
        clozeItemsAdapter.setChecked(isChecked);
        setButtonText();

        Bundle args = new Bundle();
        // The content's item id is sent as the clozeActivityId filter for the items query.
        args.putInt(LOADER_ARGS_CLOZE_ID, content.getItemId());

        loaderManager.initLoader(LOADER_ID_CLOZE_ITEMS, args, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CHECKED, isChecked);
        outState.putSparseParcelableArray(STATE_SELECTED_CHOICES, clozeItemsAdapter.getSelectedChoices());
        outState.putInt(STATE_SCORE, score);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloze_b_submit:
                // On the second press the answers are already checked. The button is disabled so
                // the result is reported only once, and the score goes out with the number of
                // answers.
                if (isChecked()) {
                    submitButton.setEnabled(false);
                    listener.onAnswersChecked(clozeItemsAdapter.tallyScore(), clozeItemsAdapter.getChoiceCount());
                } else {
                    checkAnswers();
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_CLOZE_ITEMS:
                final int clozeActivityId = args.getInt(LOADER_ARGS_CLOZE_ID);
                return new CursorLoader(context,
                        AppContentProvider.CLOZE_ITEMS_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("clozeActivityId"),
                        AppContentProvider.intToStringArray(clozeActivityId),
                        "seqNum"
                );
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        if (id == LOADER_ID_CLOZE_ITEMS) {
            // The two-column layout manager and spacing are installed here, once item data exists.
            if (data != null) {
                GridLayoutManager layoutManager = new GridLayoutManager(context,
                        COLUMN_COUNT, GridLayoutManager.VERTICAL, false);
                clozeItemsRecyclerView.setLayoutManager(layoutManager);

                int padding = getResources().getDimensionPixelSize(R.dimen.padding_default);
                GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(COLUMN_COUNT,
                        padding, false);
                clozeItemsRecyclerView.addItemDecoration(itemDecoration);
            }
            clozeItemsAdapter.swapCursor(data);
            // After recreation with every item already answered, this lets the button start
            // enabled.
            submitButton.setEnabled(clozeItemsAdapter.isCompletelyAnswered());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(View itemView, BaseRecyclerAdapterCompat.BaseItemViewHolder viewHolder) {
        submitButton.setEnabled(clozeItemsAdapter.isCompletelyAnswered());
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Returns whether the answers are now checked. Incomplete answers reset the flag and score and
     * show a toast instead of grading.
     */
    public boolean checkAnswers() {
        if (clozeItemsAdapter.isCompletelyAnswered()) {
            isChecked = true;
            score = clozeItemsAdapter.tallyScore();
            saveResults();
            clozeItemsAdapter.setChecked(isChecked);
            // Rebinds every holder; each one's choice loader redelivers its data and, seeing the
            // checked flag, shows its result.
            clozeItemsAdapter.notifyDataSetChanged();
            setButtonText();
        } else {
            isChecked = false;
            score = 0;
            Toast.makeText(context, "Please answer all items.",
                    Toast.LENGTH_SHORT).show();
        }
        return isChecked;
    }

    private void saveResults() {
        // The item list is in cursor order, while the selections are keyed by item id.
        AppContract.ClozeActivity clozeActivity = getArguments().getParcelable(ARGS_CLOZE_ACTIVITY);

        long clientId = UserManager.getCurrentClientId(getContext().getContentResolver());

        clozeResultsWriter.save(clientId, clozeActivity, clozeItemsAdapter.getItemList(),
                clozeItemsAdapter.getSelectedChoices());
    }

    protected void setParamsFromBundle(Bundle args) {
        content = args.getParcelable(ARGS_CONTENT);
    }

    private void setButtonText() {
        // The button reads continue once answers are checked, and submit before that.
        String buttonText = getString((isChecked) ? R.string.button_continue : R.string.submit);
        submitButton.setText(buttonText);
    }

    interface ResultListener {
        void onAnswersChecked(int score, int scoreTotal);
    }

}
