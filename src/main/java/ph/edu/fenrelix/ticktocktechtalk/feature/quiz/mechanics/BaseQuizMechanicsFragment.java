/*
 * Runs one quiz inside a fragment: it loads the quiz record and its questions, shows one question
 * at a time in a child item fragment, and hands the results to the host activity. Arguments built
 * by makeArgumentsBundle are read in onViewCreated. The quiz row is then fetched right away, and
 * the questions arrive through a CursorLoader that feeds a QuizController created with this
 * fragment as its listener. Item fragments report back through onItemSubmit and goToPreviousItem.
 * At the end of the list the answers are checked, saved and passed on through QuizResultListener.
 * The current index and the selected choices survive recreation through the saved instance state.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.controller.BaseItemListController;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.QuizManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizController;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizResultsWriter;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item.BaseQuizItemFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.QuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class BaseQuizMechanicsFragment extends BaseCompatFragment
        implements
            LoaderManager.LoaderCallbacks<Cursor>,
            BaseItemListController.ListStateListener<AppContract.QuizQuestion>,
            BaseQuizItemFragment.ItemListener{

    /**
     * Implemented by the host activity to receive the result fragment's arguments; if the activity
     * does not implement it, showResult finishes the activity instead.
     */
    public interface QuizResultListener {
        void quizFinished(Bundle resultsArgs);
    }

    private static final String TAG = "BaseQuizMechanicsFragment";

    private static final int LOADER_QUESTIONS = 0;
    private static final String LOADER_ARGS_QUIZ_ID = "LOADER_ARGS_QUIZ_ID";
    /**
     * Keys for saved instance state, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String STATE_CURRENT_QUESTION_INDEX = "CURRENT_QUESTION_INDEX";
    private static final String STATE_SELECTED_CHOICES = "SELECTED_CHOICES";
    /**
     * Argument keys; makeArgumentsBundle writes them and setParamsFromArgs reads them, so the two
     * must stay in step.
     */
    private static final String ARGS_QUIZ_ID = "QUIZ_ID";
    private static final String ARGS_RETRY_CONTENT = "RETRY_CONTENT";
    private static final String ARGS_RETRY_BUTTON_TEXT = "ARGS_RETRY_BUTTON_TEXT";
    private static final String ARGS_QUIZ_STORAGE_FOLDER_PATH = "QUIZ_STORAGE_FOLDER_PATH";
    private static final String ARGS_CHECK_SCORE_IN_RESULTS = "ARGS_CHECK_SCORE_IN_RESULT";
    private static final String FRAGMENT_TAG_QUIZ_ITEM = "QUIZ_ITEM";

    protected Context context;
    protected int quizId;
    protected AppContract.Quiz quiz;
    protected String quizAssetPath;
    protected String retryText;
    protected String storageFolderPath;
    /**
     * Question index to open once the list is ready; it is 0 on a fresh start, or the restored
     * index after recreation.
     */
    protected int startQuestionIndex;
    protected Bundle savedInstanceState;
    protected AppContract.Content retryContent;
    protected QuizController questionController;
    protected QuizResultsWriter resultsWriter;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected boolean checkScoreInResultFragment;

    /**
     * Subclasses pass their own score-check flag here, which reaches the result fragment through
     * checkScoreInResultFragment.
     */
    public static Bundle makeArgumentsBundle(int quizId, AppContract.Content retryContent,
                                             String retryText, String storageFolderPath,
                                             boolean checkScoreInResult) {
        Bundle args = new Bundle();
        args.putInt(ARGS_QUIZ_ID, quizId);
        args.putParcelable(ARGS_RETRY_CONTENT, retryContent);
        args.putString(ARGS_RETRY_BUTTON_TEXT, retryText);
        args.putString(ARGS_QUIZ_STORAGE_FOLDER_PATH, storageFolderPath);
        args.putBoolean(ARGS_CHECK_SCORE_IN_RESULTS, checkScoreInResult);
        return args;
    }

    /**
     * Subclasses override this to supply their own item type; the previously selected choice is
     * passed in so a revisited question shows its earlier answer.
     */
    public BaseQuizItemFragment createItemFragmentInstance(final BaseQuizItemFragment.ItemListener itemListener,
            AppContract.QuizQuestion question, String quizAssetPath) {
        return BaseQuizItemFragment.newInstance(itemListener,
                question, questionController.getSelectedChoiceForQuestion(question.getId()),
                quizAssetPath, questionController.getNumItems());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.base_quiz_mechanics_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass onViewCreated methods call this one first and then use context and quiz, so
        // these must be set before this method returns.
        this.context = getActivity();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.savedInstanceState = savedInstanceState;
        // Arguments must come from makeArgumentsBundle; quizId has to be set here before the asset
        // path below is formatted with it.
        setParamsFromArgs(getArguments());

        this.quizAssetPath = getString(R.string.path_quiz_assets, quizId);
        // A new controller is built on each view creation, and saved choices are restored into it
        // before the questions load.
        this.questionController = new QuizController(this);

        if (savedInstanceState != null) {
            startQuestionIndex = savedInstanceState.getInt(STATE_CURRENT_QUESTION_INDEX);
            questionController.setSelectedChoices(
                    savedInstanceState.getSparseParcelableArray(STATE_SELECTED_CHOICES));
        }

        loadQuizData();

        // initialize QuizResultsWriter
        resultsWriter = new QuizResultsWriter(getContext(), retryContent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the controller's live index, not startQuestionIndex, so recreation resumes on the
        // question being shown.
        outState.putInt(STATE_CURRENT_QUESTION_INDEX, questionController.getCurrentIndex());
        outState.putSparseParcelableArray(STATE_SELECTED_CHOICES,
                questionController.getSelectedChoices());
    }

    private void loadQuizData() {

        // The quiz record is read at once on the calling thread, while the questions load
        // asynchronously below.
        quiz = QuizManager.find(context.getContentResolver(), quizId);

        Bundle args = new Bundle();
        args.putInt(LOADER_ARGS_QUIZ_ID, quizId);
        // initLoader reuses an existing loader with this id, so after a configuration change the
        // questions are redelivered rather than queried again.
        getLoaderManager().initLoader(LOADER_QUESTIONS, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = getActivity();
        int quizId = args.getInt(LOADER_ARGS_QUIZ_ID);
        switch (id) {
            case LOADER_QUESTIONS:
                // Selects questions whose quizId column matches the id in args, sorted by seqNum
                // so the controller gets them in sequence order.
                return new CursorLoader(context,
                        AppContentProvider.QUIZ_QUESTION_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("quizId"),
                        AppContentProvider.intToStringArray(quizId),
                        "seqNum");
        }
        // Any loader id other than LOADER_QUESTIONS produces no loader.
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_QUESTIONS:
                // Building the list from the cursor leads to onListInitialized, where the start
                // index is applied.
                questionController.initList(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onListInitialized() {
        questionController.moveToItem(startQuestionIndex);
    }

    @Override
    public void onItemReady(int questionId) {

    }

    @Override
    public void onEndOfListReached() {
        // checkResults returns -1 when the quiz can't be finished yet; a score of 0 is still valid
        // and shows the result.
        int score = checkResults();
        if (score >= 0) {
            showResult(score);
        }
    }

    /**
     * Returns the earned score after saving results, or -1 with nothing saved when there is no
     * controller or any question is unanswered.
     */
    private int checkResults() {
        if (questionController == null) {
            return -1;
        }
        if (!questionController.isCompletelyAnswered()) {
            Toast.makeText(getActivity(), "Please answer all questions.", Toast.LENGTH_SHORT).show();
            return -1;
        }
        int score = questionController.getTotalScore();

        saveResults();

        return score;
    }

    private void showResult(int score) {

        FragmentActivity activity = getActivity();
        if (QuizResultListener.class.isInstance(activity)) {
            QuizResultListener listener = (QuizResultListener) activity;
            // Total for the quiz from QuizManager; it is passed to analytics and the result screen
            // together with the earned score.
            int totalScore = QuizManager.getTotalScore(
                    getActivity().getContentResolver(), quizId);

            // Log quiz finished event
            mFirebaseAnalytics.logEvent(
                    "quiz_finished",
                    AnalyticsParams.makeQuizResultParams(
                            retryContent.getId(), quiz.getTitle(), score, totalScore));

            Bundle resultsArgs = QuizResultCompatFragment.makeArgumentsBundle(quiz.getTitle(), score,
                    totalScore, retryContent, retryText, checkScoreInResultFragment);
            listener.quizFinished(resultsArgs);
        } else {
            activity.finish();
        }
    }

    @Override
    public void goToPreviousItem() {
        questionController.moveToPreviousItem();
    }

    @Override
    public void onItemSubmit(int questionId, AppContract.QuizChoice selectedChoice) {
        // The choice is recorded before advancing, so the completeness check and the saved choices
        // include the question just answered.
        questionController.setChoiceSelected(selectedChoice);
        questionController.moveToNextItem();
    }

    @Override
    public void setItem(AppContract.QuizQuestion question) {
        FragmentManager fragmentManager = getChildFragmentManager();
        @SuppressWarnings("ConstantConditions")
        BaseQuizItemFragment currentFragment = (BaseQuizItemFragment)
                fragmentManager.findFragmentByTag(FRAGMENT_TAG_QUIZ_ITEM);

        // Returning early when the shown question is already the requested one avoids replacing it
        // with an identical fragment.
        if (currentFragment != null && currentFragment.getQuestionId() == question.getId()) return;

        // Direction comes from sequence numbers, and having no current fragment counts as forward;
        // for example, going from seqNum 3 to 2 is backward and slides left to right.
        boolean goForward = currentFragment == null ||
                currentFragment.getQuestionSeqNum() < question.getSeqNum();
        int enterAnim = 0;
        int exitAnim;

        if (goForward) {
            // The first question going forward gets no enter animation (0), so the opening
            // question appears without sliding in.
            if (question.getSeqNum() != 1) {
                enterAnim = R.anim.slide_in_from_right_to_left;
            }
            exitAnim = R.anim.slide_out_from_right_to_left;
        } else {
            enterAnim = R.anim.slide_in_from_left_to_right;
            exitAnim = R.anim.slide_out_from_left_to_right;
        }

        BaseQuizItemFragment fragment = createItemFragmentInstance(BaseQuizMechanicsFragment.this, question, quizAssetPath);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        fragmentTransaction.replace(R.id.quiz_mechanics_fl_item_container, fragment,
                    FRAGMENT_TAG_QUIZ_ITEM);
        // Allows the swap after the state has been saved, at the cost that the change may not be
        // kept across recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Results are saved only once per content item: when a completion record exists for
     * retryContent's id, a retake writes nothing.
     */
    void saveResults() {
        // results are only saved if the content has not been completed yet

        ContentResolver cr = getContext().getContentResolver();
        boolean isCompleted = CompletedContentManager.exists(
                cr, retryContent.getId());

        if (isCompleted) {
            return;
        }

        // Writes the current client's answers, meaning the full question list plus the selected
        // choices from the controller.
        resultsWriter.save(UserManager.getCurrentClientId(cr),
                quiz, questionController.getItemList(),
                questionController.getSelectedChoices());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void setParamsFromArgs(Bundle args) {
        this.quizId = args.getInt(ARGS_QUIZ_ID);
        this.retryContent = args.getParcelable(ARGS_RETRY_CONTENT);
        this.storageFolderPath = args.getString(ARGS_QUIZ_STORAGE_FOLDER_PATH);
        // Bundle.getString falls back to the default when the key is absent or holds null, so
        // passing a null retryText shows the default retry string.
        this.retryText = args.getString(ARGS_RETRY_BUTTON_TEXT,
                getString(R.string.retry));
        this.checkScoreInResultFragment = args.getBoolean(ARGS_CHECK_SCORE_IN_RESULTS);
    }
}
