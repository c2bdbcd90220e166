/*
 * Runs one quiz screen. On creation it picks a folder for result files and reuses or adds a
 * multiple-choice quiz fragment under a single tag. When the fragment reports the end of the quiz,
 * the activity swaps in a short result fragment under that same tag. The folder path is saved in
 * the instance-state bundle, so a recreated activity keeps writing to the folder it started with.
 * `content`, `getProjectRootDir`, `onContentStart` and `setConfirmOnExit` are used unqualified, so
 * they are inherited from BaseActivityActivity.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.BaseQuizMechanicsFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.MultipleChoiceQuizFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.QuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.ShortQuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

public class QuizActivity extends BaseActivityActivity
        implements BaseQuizMechanicsFragment.QuizResultListener {

    public static final String[] PERMISSIONS = {
    };

    /**
     * The quiz fragment and the result fragment share this one tag, so after the replace in
     * quizFinished, a lookup by this tag finds whichever screen is current.
     */
    private static final String FRAGMENT_TAG_QUIZ = "QUIZ";
    private static final String STATE_STORAGE_PATH = "STORAGE_PATH";
    private static final String TAG = QuizActivity.class.getSimpleName();

    private MultipleChoiceQuizFragment quizFragment;
    private QuizResultCompatFragment quizResultFragment;
    private String storageFolderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity);

        /*
         *  Persist the path of the folder to be used for saving files
         */
        if (savedInstanceState != null) //Use the same folder path when the Activity is recreated
            storageFolderPath = savedInstanceState.getString(STATE_STORAGE_PATH);
        else //Create a unique folder named after the current time to store the results files
            storageFolderPath = FileUtils.makeFolderPath(getProjectRootDir(), FileUtils.getCurrentTimeFolderName());

        /*
         *  Add the Quiz Fragment
         */
        FragmentManager fragMan = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment that was
        // showing. Looking it up here rebinds the field instead of adding a second copy on top of
        // it.
        Fragment frag = fragMan.findFragmentByTag(FRAGMENT_TAG_QUIZ);
        // The instanceof checks tell which screen was showing. Setting quizResultFragment here
        // also makes quizFinished ignore later callbacks.
        if (frag instanceof MultipleChoiceQuizFragment)
            quizFragment = (MultipleChoiceQuizFragment) frag;
        else if (frag instanceof ShortQuizResultCompatFragment)
            quizResultFragment = (ShortQuizResultCompatFragment) frag;
        // Only on a first creation (no fragment found under the tag) is a new quiz fragment built,
        // with the folder path and the retry label.
        if (quizFragment == null && quizResultFragment == null) {
            quizFragment = MultipleChoiceQuizFragment.newInstance(
                    content.getItemId(), content, storageFolderPath, getString(R.string.quiz_results_retry));
            fragMan.beginTransaction().add(R.id.quiz_activity_fl_fragment_holder, quizFragment,
                    FRAGMENT_TAG_QUIZ).commit();
        }
        onContentStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would take the else branch in onCreate and build a
        // new time-named folder, splitting one session's files across two folders.
        outState.putString(STATE_STORAGE_PATH, storageFolderPath);

    }

    /* **********************************************
     *           QuizResultListener
     * **********************************************/

    @Override
    public void quizFinished(Bundle args) {
        // The null check makes the callback act once: after the result fragment exists, further
        // calls do nothing.
        if (quizResultFragment == null) {
            quizResultFragment = new ShortQuizResultCompatFragment();
            quizResultFragment.setArguments(args);
            FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
            transact.setCustomAnimations(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
            // The replace removes the quiz fragment, and the shared tag lets onCreate recognise
            // the result screen after recreation.
            transact.replace(R.id.quiz_activity_fl_fragment_holder, quizResultFragment, FRAGMENT_TAG_QUIZ).commit();
            setConfirmOnExit(false);
        }
    }


}
