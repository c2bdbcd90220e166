/*
 * Shows one quiz question and its choices. onViewCreated first reads the question, any
 * earlier-picked choice, the asset path and the item count from saved state or from the arguments,
 * because the views, the adapter and the loader all read those fields. It then fills in the
 * question text and the "n/total" progress, and starts a CursorLoader whose rows go into the
 * choices adapter. An ItemListener is told when the choices are ready, when a choice is tapped and
 * when back is pressed. Subclasses reuse this setup and override the layout and the click
 * handling.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizChoicesAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.helper.TextHelper;
import ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview.GridSpacingItemDecoration;
import ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview.ListSpacingItemDecoration;

public class BaseQuizItemFragment extends BaseCompatFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        BaseRecyclerAdapterCompat.ActionsHandler {

    /**
     * Loader id used both when the loader is started and when finished loads are matched; no other
     * id is handled here.
     */
    protected static final int LOADER_ID_CHOICES = 1;
    /**
     * Key under which onViewCreated passes the question id to onCreateLoader.
     */
    protected static final String LOADER_ARGS_QUESTION_ID = "QUIZ_QUESTION_ID";

    /**
     * These argument keys are shared by makeArgumentsBundle, setParamsFromBundle and
     * onSaveInstanceState, so saved state is read back the same way as the first arguments.
     */
    public static final String ARGS_QUESTION = "ARGS_QUESTION";
    public static final String ARGS_SELECTED_CHOICE = "ARGS_SELECTED_CHOICE";
    public static final String ARGS_QUIZ_ASSETS_PATH = "ARGS_QUIZ_ASSETS_PATH";
    public static final String ARGS_TOTAL_ITEMS = "ARGS_TOTAL_ITEMS";

    /**
     * Takes the question's sequence number and the total, so seqNum 3 of 10 items gives "3/10".
     */
    protected static final String PROGRESS_TEXT = "%d/%d";

    /**
     * Column count given to the grid manager, the grid decoration and the adapter, so all three
     * agree.
     */
    protected static final int GRID_SIZE = 2;

    private static final String TAG = "BaseQuizItemFragment";

    protected View backButton;
    protected TextView backButtonTextView;
    protected TextView questionTextView;
    protected TextView progressTextView;
    protected RecyclerView choicesRecyclerView;

    // There are two types of Layout managers
    protected LinearLayoutManager verticalListLayout;
    /**
     * Declared as LinearLayoutManager but holds the GridLayoutManager subclass built in
     * onViewCreated.
     */
    protected LinearLayoutManager gridLayout;

    // Decorations for item views
    protected ListSpacingItemDecoration listSpacingItemDecoration;
    protected GridSpacingItemDecoration gridSpacingItemDecoration;

    protected QuizChoicesAdapterCompat choiceAdapter;

    protected Typeface contentTypeface;

    /**
     * Set by newInstance, or in onViewCreated from the parent fragment when that parent implements
     * ItemListener; in that case the parent replaces any listener passed in.
     */
    protected ItemListener itemListener;

    protected Context context;

    protected AppContract.QuizQuestion question;
    /**
     * The choice picked before this item was shown, taken from the arguments or saved state; it is
     * null when none was picked.
     */
    protected AppContract.QuizChoice selectedChoice;

    protected String quizAssetPath;
    protected int totalItems;

    /**
     * Packs the four values under the ARGS_ keys. A null selectedChoice is stored as null and read
     * back as null by setParamsFromBundle.
     */
    public static Bundle makeArgumentsBundle(AppContract.QuizQuestion question,
                                             AppContract.QuizChoice selectedChoice,
                                             String quizAssetPath, int totalItems) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_QUESTION, question);
        args.putParcelable(ARGS_SELECTED_CHOICE, selectedChoice);
        args.putString(ARGS_QUIZ_ASSETS_PATH, quizAssetPath);
        args.putInt(ARGS_TOTAL_ITEMS, totalItems);
        return args;
    }

    /**
     * The arguments survive fragment recreation, but the listener is a plain field. After
     * recreation, only the parent-fragment lookup in onViewCreated can supply a listener.
     */
    public static BaseQuizItemFragment newInstance(ItemListener listener,
                                                   AppContract.QuizQuestion question,
                                                   AppContract.QuizChoice selectedChoice,
                                                   String quizAssetPath, int totalItems) {
        BaseQuizItemFragment fragment = new BaseQuizItemFragment();
        fragment.setArguments(makeArgumentsBundle(question, selectedChoice, quizAssetPath, totalItems));
        fragment.setItemListener(listener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_quiz_item_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // obtain the context
        context = getActivity();

        // try to obtain the item listener
        if (getParentFragment() instanceof ItemListener) {
            itemListener = (ItemListener) getParentFragment();
        }

        // Restore arguments from saved instance (if not null)
        // Otherwise try to restore parameters from arguments
        if (savedInstanceState != null) {
            // Saved state wins over the arguments because onSaveInstanceState stores the adapter's
            // current selection, which can differ from the one first passed in.
            setParamsFromBundle(savedInstanceState);
        } else {
            setParamsFromBundle(getArguments());
        }

        // Find the views
        backButton = view.findViewById(R.id.quiz_item_ll_back);
        backButtonTextView = view.findViewById(R.id.quiz_item_tv_back);
        questionTextView = view.findViewById(R.id.quiz_item_tv_question);
        progressTextView = view.findViewById(R.id.quiz_item_tv_progress);
        choicesRecyclerView = view.findViewById(R.id.quiz_item_rv_choices);

        // Runs after the views are found, since it styles them. It also runs before
        // createChoicesAdapter, which takes contentTypeface.
        setTypeface();

        // Prepare layout
        verticalListLayout = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        // Vertical scrolling is switched off for the grid only; the vertical list manager still
        // scrolls.
        gridLayout = new GridLayoutManager(view.getContext(), GRID_SIZE,
                RecyclerView.VERTICAL, false) {
            // disable scrolling
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Initialize decorations
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.padding_default);
        listSpacingItemDecoration = new ListSpacingItemDecoration(defaultPadding, RecyclerView.VERTICAL);
        gridSpacingItemDecoration = new GridSpacingItemDecoration(GRID_SIZE, defaultPadding, false);

        // Setup the RecyclerView
        choiceAdapter = createChoicesAdapter();
        // The adapter starts with no rows; they arrive through swapCursor in onLoadFinished.
        choicesRecyclerView.setAdapter(choiceAdapter);

        // Update views visible for the question
        updateViewsForQuestion();

        // Initialize loaders
        Bundle loaderArgs = new Bundle();
        loaderArgs.putInt(LOADER_ARGS_QUESTION_ID, question.getId());
        // If the LoaderManager still holds a loader with this id, initLoader reuses it and
        // delivers its last cursor instead of querying again.
        getLoaderManager().initLoader(LOADER_ID_CHOICES, loaderArgs, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARGS_QUESTION, question);
        outState.putString(ARGS_QUIZ_ASSETS_PATH, quizAssetPath);
        outState.putInt(ARGS_TOTAL_ITEMS, totalItems);

        // The selection is written only when the adapter holds one. When it is absent, restoring
        // yields null.
        if (choiceAdapter.hasSelectedChoice()) {
            outState.putParcelable(ARGS_SELECTED_CHOICE, choiceAdapter.getSelectedChoice());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than LOADER_ID_CHOICES returns null.
        Loader<Cursor> loader = null;
        int quizQuestionId = args.getInt(LOADER_ARGS_QUESTION_ID);

        switch (id) {
            case LOADER_ID_CHOICES:
                // Queries the choice rows whose quizQuestionId equals the id from args, ordered by
                // seqNum; a null projection returns all columns.
                loader = new CursorLoader(context, AppContentProvider.QUIZ_CHOICE_URI,
                        null, AppContentProvider.prepareWhereEqualsClause("quizQuestionId"),
                        AppContentProvider.intToStringArray(quizQuestionId),
                        "seqNum");
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_CHOICES:
                int questionId = question.getId();

                // set currently selected choices
                if (this.selectedChoice != null) {
                    // The initial selection is set before swapCursor, so rows bound from the new
                    // cursor can already show it.
                    choiceAdapter.setInitiallySelectedChoiceId(this.selectedChoice.getId());
                }

                // change adapter data
                choiceAdapter.swapCursor(data);

                // call on data ready
                itemListener.onItemReady(questionId);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(View sharedView, BaseRecyclerAdapterCompat.BaseItemViewHolder baseHolder) {
        // Only holders whose model is a QuizChoice are submitted, and at once; other taps are
        // ignored.
        if (AppContract.QuizChoice.class.isInstance(baseHolder.getModel())) {
            itemListener.onItemSubmit(question.getId(), (AppContract.QuizChoice) baseHolder.getModel());
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Reads context, contentTypeface and quizAssetPath, so it must run after the parameters are
     * set and setTypeface has run, as onViewCreated does.
     */
    public QuizChoicesAdapterCompat createChoicesAdapter() {
        ColorStateList optionTextColorStateList = ContextCompat.getColorStateList(context, R.color.quiz_choice_item_text_color);
        int selectedOptionTextColor = ContextCompat.getColor(context, R.color.blue);
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.padding_default);

        return new QuizChoicesAdapterCompat(this, contentTypeface,
                optionTextColorStateList, selectedOptionTextColor, quizAssetPath,
                GRID_SIZE, defaultPadding);
    }

    /**
     * Only the holders of currently attached child views are disabled. Rows bound later are not
     * affected by this call.
     */
    protected void disableChoices() {
        for (int i = 0; i < choicesRecyclerView.getChildCount(); i++) {
            QuizChoicesAdapterCompat.QuizChoiceHolder itemHolder =
                    (QuizChoicesAdapterCompat.QuizChoiceHolder)
                            choicesRecyclerView.getChildViewHolder(choicesRecyclerView.getChildAt(i));

            if (itemHolder != null) {
                itemHolder.setEnabled(false);
            }
        }
    }

    /**
     * Missing keys give null for the parcelables and the string, and 0 for totalItems.
     */
    protected void setParamsFromBundle(Bundle bundle) {
        question = bundle.getParcelable(ARGS_QUESTION);
        selectedChoice = bundle.getParcelable(ARGS_SELECTED_CHOICE);
        quizAssetPath = bundle.getString(ARGS_QUIZ_ASSETS_PATH);
        totalItems = bundle.getInt(ARGS_TOTAL_ITEMS);
    }

    /**
     * backButtonTextView is styled only when the layout has that view. The question and progress
     * views are used without a check.
     */
    protected void setTypeface() {
        contentTypeface = Typeface.createFromAsset(context.getAssets(),
                getString(R.string.font_path_carlito_regular));

        questionTextView.setTypeface(contentTypeface);
        progressTextView.setTypeface(contentTypeface);

        if (backButtonTextView != null) {
            Typeface gidoleRegular = Typeface.createFromAsset(getActivity().getAssets(),
                    getString(R.string.font_path_gidole_regular));
            backButtonTextView.setTypeface(gidoleRegular);
        }

    }

    /**
     * The value comes from the question's choice layout. 1 gives a spaced vertical list, 2 gives a
     * spaced grid, and any other value gives a vertical list with no decoration.
     */
    protected void setLayout(int layout) {
        switch (layout) {
            // vertical list
            case 1:
                choicesRecyclerView.setLayoutManager(verticalListLayout);
                choicesRecyclerView.addItemDecoration(listSpacingItemDecoration);
                break;
            // grid
            case 2:
                choicesRecyclerView.setLayoutManager(gridLayout);
                choicesRecyclerView.addItemDecoration(gridSpacingItemDecoration);
                break;
            default:
                choicesRecyclerView.setLayoutManager(verticalListLayout);
                break;
        }
    }

    protected void updateViewsForQuestion() {
        setLayout(question.getChoiceLayout());

        Spanned spanned = TextHelper.fromHtml(question.getText());
        questionTextView.setText(spanned);

        String progressText = String.format(Locale.getDefault(),
                PROGRESS_TEXT, question.getSeqNum(), totalItems);
        progressTextView.setText(progressText);

        // set back button's visibility
        if (this.backButton != null) {
            // The back button is hidden on the first question while keeping its space. For
            // example, seqNum 1 gives INVISIBLE and seqNum 2 gives VISIBLE.
            int state = question.getSeqNum() <= 1 ? View.INVISIBLE : View.VISIBLE;
            this.backButton.setVisibility(state);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.goToPreviousItem();
                }
            });
        }
    }

    /**
     * Returns 0 while no question is set yet, as before onViewCreated has run.
     */
    public int getQuestionId() {
        return this.question == null ? 0 : this.question.getId();
    }

    public int getQuestionSeqNum() {
        return this.question == null ? 0 : this.question.getSeqNum();
    }

    /**
     * Callbacks from an item to its host: choices loaded, choice submitted, and back pressed.
     */
    public interface ItemListener {
        void onItemReady(int questionId);

        void onItemSubmit(int questionId, AppContract.QuizChoice selectedChoice);

        void goToPreviousItem();
    }
}
