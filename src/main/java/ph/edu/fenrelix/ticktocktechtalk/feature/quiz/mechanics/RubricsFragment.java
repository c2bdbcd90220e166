/*
 * Rubric-based version of the quiz screen: it uses its own layout, creates interview rubric item
 * fragments, and turns off the score check on the results screen. It also sets the header font and
 * reports this screen to Firebase Analytics on each resume, while loading, navigation and saving
 * stay in the base class.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.InterviewRubricsItemFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item.BaseQuizItemFragment;

public class RubricsFragment extends BaseQuizMechanicsFragment {

    private static final String FRAGMENT_NAME = "RubricsFragment";

    /**
     * This private field hides the base class's protected field of the same name, so onResume uses
     * this one and the base's quiz-finished logging uses its own.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * False tells the result fragment not to check the score for rubric quizzes.
     */
    private static final boolean CHECK_SCORE_IN_RESULT = false;

    public static RubricsFragment newInstance(int quizId, AppContract.Content retryContent,
                                              String storageFolderPath,
                                              String retryText) {
        RubricsFragment quizFragment = new RubricsFragment();
        Bundle args = makeArgumentsBundle(quizId, retryContent, retryText, storageFolderPath,
                CHECK_SCORE_IN_RESULT);
        quizFragment.setArguments(args);
        return quizFragment;
    }

    /**
     * Creates a rubric item fragment and passes it the earlier selection and the item count, just
     * as the base version does.
     */
    @Override
    public BaseQuizItemFragment createItemFragmentInstance(BaseQuizItemFragment.ItemListener itemListener,
                                                           AppContract.QuizQuestion question, String assetPath) {
        return InterviewRubricsItemFragment.newInstance(itemListener,
                question, questionController.getSelectedChoiceForQuestion(question.getId()),
                assetPath, questionController.getNumItems());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rubrics_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned after super.onViewCreated, before onResume reads it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // set instruction font

        Typeface ttf = Typeface.createFromAsset(context.getAssets(),
                getString(R.string.font_path_carlito_regular));
        // The header view is looked up by an id from the rubrics layout inflated above.
        TextView instruction = view.findViewById(R.id.paginated_quiz_fragment_tv_header);
        instruction.setTypeface(ttf);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, so the screen is reported again each time the fragment returns to
        // the foreground, with the same name used for screen and class.
        mFirebaseAnalytics.setCurrentScreen(
                getActivity(), FRAGMENT_NAME, FRAGMENT_NAME);
    }
}
