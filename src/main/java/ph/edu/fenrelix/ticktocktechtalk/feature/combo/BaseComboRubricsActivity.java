/*
 * Hosts a quiz fragment for a rubric and, once the quiz reports it is done, swaps in a short
 * result fragment. Content, storage folder path and quiz id are read from the intent extras on
 * every create. Subclasses build the quiz fragment from them through makeQuizFragment. Both
 * fragments share one tag and one container, so after recreation whichever of them is current is
 * found and reused instead of a new quiz being added.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.BaseQuizMechanicsFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.QuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.ShortQuizResultCompatFragment;

public abstract class BaseComboRubricsActivity extends BaseActivityActivity
        implements BaseQuizMechanicsFragment.QuizResultListener {

    private static final String TAG = "BaseComboRubricsActivity";

    /**
     * Shared by the quiz fragment and the result fragment that replaces it, so one lookup finds
     * whichever is showing.
     */
    private static final String FRAGMENT_TAG_QUIZ = "QUIZ";

    public static final String INTENT_EXTRA_CONTENT = "INTENT_EXTRA_CONTENT";

    public static final String INTENT_EXTRA_QUIZ_ID = "QUIZ_ID";

    public static final String INTENT_EXTRA_STORAGE_FOLDER_PATH = "STORAGE_FOLDER_PATH";


    protected AppContract.Content content;

    private BaseQuizMechanicsFragment quizFragment;

    private QuizResultCompatFragment quizResultFragment;

    protected int rubricsQuizId;


    protected String storageFolderPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_rubrics_activity);


        setParamsFromIntent(getIntent());
        initFauxActionBar(content.getTitle());


        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG_QUIZ);

        // At most one of the two fields is set from a restored fragment. Of the result types, only
        // ShortQuizResultCompatFragment is matched.
        if (fragment instanceof BaseQuizMechanicsFragment) {
            quizFragment = (BaseQuizMechanicsFragment) fragment;
        } else if (fragment instanceof ShortQuizResultCompatFragment){
            quizResultFragment = (ShortQuizResultCompatFragment) fragment;
        }


        // Finding neither means a fresh start, so a new quiz fragment is added to the holder.
        if (quizFragment == null && quizResultFragment == null) {
            quizFragment = makeQuizFragment();

            int flId = R.id.combo_rubrics_fl_fragment_holder;
            fm.beginTransaction()
                    .add(flId, quizFragment, FRAGMENT_TAG_QUIZ)
                    .commit();
        }
    }

    @Override
    public void quizFinished(Bundle resultBundle) {
        // The null check stops a second call, or a call after a result fragment was restored, from
        // replacing the result again. Confirm-on-exit is turned off in either case.
        if (quizResultFragment == null) {
            quizResultFragment = new ShortQuizResultCompatFragment();
            // The quiz's result bundle becomes the result fragment's arguments.
            quizResultFragment.setArguments(resultBundle);

            final FragmentManager fm = getSupportFragmentManager();
            final int flId = R.id.combo_rubrics_fl_fragment_holder;

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left);
            transaction.replace(flId, quizResultFragment, FRAGMENT_TAG_QUIZ)
                    .commit();

        }

        setConfirmOnExit(false);
    }


    private void setParamsFromIntent(Intent intent) {
        content = intent.getParcelableExtra(INTENT_EXTRA_CONTENT);
        storageFolderPath = intent.getStringExtra(INTENT_EXTRA_STORAGE_FOLDER_PATH);
        // A missing quiz id extra yields 0.
        rubricsQuizId = intent.getIntExtra(INTENT_EXTRA_QUIZ_ID, 0);
    }


    /**
     * Makes an instance of <code>BaseQuizMechanicsFragment</code> whose parameters are from
     * the intent extras.
     *
     * @return subclass of <code>BaseQuizMechanicsFragment</code>
     */
    @SuppressWarnings("WeakerAccess")
    protected abstract BaseQuizMechanicsFragment makeQuizFragment();

}
