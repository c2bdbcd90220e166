/*
 * Rubrics screen variant whose quiz is a RubricsFragment, built from the same quiz id, content and
 * folder path as the other variant.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo;

import android.content.Context;
import android.content.Intent;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.BaseQuizMechanicsFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.RubricsFragment;

public class UnscoredComboRubricsActivity extends BaseComboRubricsActivity {

    /**
     * Packs the three extras that BaseComboRubricsActivity reads in onCreate, with this variant as
     * the target class.
     */
    public static Intent makeIntent(
            Context context,
            AppContract.Content content,
            String storageFolderPath,
            int quizId) {

        Intent intent = new Intent(context, UnscoredComboRubricsActivity.class);
        intent.putExtra(INTENT_EXTRA_CONTENT, content);
        intent.putExtra(INTENT_EXTRA_STORAGE_FOLDER_PATH, storageFolderPath);
        intent.putExtra(INTENT_EXTRA_QUIZ_ID, quizId);
        return intent;
    }


    @Override
    protected BaseQuizMechanicsFragment makeQuizFragment() {
        // Uses the plain retry label rather than the quiz-results label used by the
        // multiple-choice variant.
        return RubricsFragment.newInstance(rubricsQuizId, content,
                storageFolderPath, getString(R.string.retry));
    }

}
