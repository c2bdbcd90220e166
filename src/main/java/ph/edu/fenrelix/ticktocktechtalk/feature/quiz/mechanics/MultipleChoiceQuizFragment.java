/*
 * Multiple-choice version of the quiz screen: it uses its own layout, creates multiple-choice item
 * fragments, and shows the quiz's optional instruction text. The base class does the loading,
 * navigation and saving, and this class fills in the view after the base has set context and quiz.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item.BaseQuizItemFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item.MultipleChoiceItemFragment;

public class MultipleChoiceQuizFragment extends BaseQuizMechanicsFragment {

    /**
     * Passed into the arguments so the result fragment is told to check the score for this quiz
     * type.
     */
    private static final boolean CHECK_SCORE_IN_RESULT = true;
    protected TextView additionalInstructionTextView;

    /**
     * Instances must be made here, since the base class reads every parameter from the arguments
     * bundle built by makeArgumentsBundle.
     */
    public static MultipleChoiceQuizFragment newInstance(int quizId,
                                                         AppContract.Content retryContent,
                                                         String storageFolderPath,
                                                         String retryText) {
        MultipleChoiceQuizFragment quizFragment = new MultipleChoiceQuizFragment();
        Bundle args = makeArgumentsBundle(quizId, retryContent, retryText, storageFolderPath,
                CHECK_SCORE_IN_RESULT);
        quizFragment.setArguments(args);
        return quizFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.multiple_choice_quiz_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base call must come first, because it sets context and loads quiz, which the font
        // and updateQuizViews need.
        super.onViewCreated(view, savedInstanceState);

        // Set ttfs
        Typeface bold = Typeface.createFromAsset(context.getAssets(),
                getString(R.string.font_path_carlito_bold));
        additionalInstructionTextView = view.findViewById(R.id.multiple_choice_quiz_tv_instruction);
        additionalInstructionTextView.setTypeface(bold);

        updateQuizViews();
    }

    /**
     * Same inputs as the base version, but it returns a multiple-choice item fragment.
     */
    @Override
    public BaseQuizItemFragment createItemFragmentInstance(BaseQuizItemFragment.ItemListener itemListener,
                                                           AppContract.QuizQuestion question, String assetPath) {
        return MultipleChoiceItemFragment.newInstance(itemListener,
                question, questionController.getSelectedChoiceForQuestion(question.getId()),
                assetPath, questionController.getNumItems());
    }

    /**
     * TextUtils.isEmpty covers both null and "", and either one hides the instruction view
     * entirely; quiz must already be loaded.
     */
    private void updateQuizViews() {
        if (TextUtils.isEmpty(quiz.getInstructionText())) {
            additionalInstructionTextView.setVisibility(View.GONE);
        } else {
            additionalInstructionTextView.setVisibility(View.VISIBLE);
            additionalInstructionTextView.setText(quiz.getInstructionText());
        }
    }
}
