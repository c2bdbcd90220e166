package ph.edu.fenrelix.ticktocktechtalk.feature.combo;

import android.content.Context;
import android.content.Intent;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.BaseQuizMechanicsFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.MultipleChoiceQuizFragment;

/**
 * A subclass of <code>BaseComboRubricsActivity</code> that adds multiple choice
 * mechanics to the activity.
 */
public class ComboRubricsActivity extends BaseComboRubricsActivity {

    /**
     * Creates an intent for the <code>ComboRubricsActivity</code>.
     *
     * @param context          A <code>Context</code> instance
     * @param content          The <code>Parcelable Content</code> item
     * @param storageFolderPath The storage folder path of application file data
     * @param quizId           The quiz ID of the rubrics to host in the activity
     * @return the <code>Intent</code> object
     */
    public static Intent makeIntent(
            Context context,
            AppContract.Content content,
            String storageFolderPath,
            int quizId) {

        // The extra keys must match those read in BaseComboRubricsActivity.setParamsFromIntent.
        Intent intent = new Intent(context, ComboRubricsActivity.class);
        intent.putExtra(INTENT_EXTRA_CONTENT, content);
        intent.putExtra(INTENT_EXTRA_STORAGE_FOLDER_PATH, storageFolderPath);
        intent.putExtra(INTENT_EXTRA_QUIZ_ID, quizId);
        return intent;
    }


    @Override
    protected BaseQuizMechanicsFragment makeQuizFragment() {
        // Multiple-choice mechanics, using the quiz_results_retry label for the retry action.
        return MultipleChoiceQuizFragment.newInstance(rubricsQuizId, content,
                storageFolderPath, getString(R.string.quiz_results_retry));
    }

}
