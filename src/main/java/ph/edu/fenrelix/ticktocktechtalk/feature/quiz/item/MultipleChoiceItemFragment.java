/*
 * A multiple-choice quiz item. On a tap it shows at once whether the picked choice is correct and
 * disables the attached choice rows. It then submits the choice to the ItemListener after a 400 ms
 * delay. All loading, argument handling and layout setup come from the base fragment. This class
 * adds a result image and text, their two drawables, and a Handler that carries the delayed
 * submission. onDestroyView clears that Handler, so a pending submission never outlives the view.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class MultipleChoiceItemFragment extends BaseQuizItemFragment {

    /**
     * How long the correct or wrong result stays on screen before the choice is submitted.
     */
    private static final int SUBMIT_DELAY_MILLIS = 400;

    private ImageView resultImage;
    private TextView resultTextView;
    private Drawable correctResultDrawable;
    private Drawable wrongResultDrawable;

    /**
     * Created in onViewCreated with no argument, so it posts to the Looper of the thread running
     * that method. onDestroyView relies on it having been created.
     */
    private Handler handler;

    public MultipleChoiceItemFragment() {
    }

    /**
     * Builds this subclass instead of the base class. The arguments and listener are handled as in
     * the base newInstance, and their order here does not matter.
     */
    public static MultipleChoiceItemFragment newInstance(ItemListener listener,
                                                         AppContract.QuizQuestion question,
                                                         AppContract.QuizChoice selectedChoice,
                                                         String quizAssetPath, int totalItems) {
        MultipleChoiceItemFragment fragment = new MultipleChoiceItemFragment();
        fragment.setItemListener(listener);
        fragment.setArguments(makeArgumentsBundle(question, selectedChoice,
                quizAssetPath, totalItems));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multiple_choice_item_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base setup runs first, so context, the listener, the question and the adapter exist
        // before the lookups below.
        super.onViewCreated(view, savedInstanceState);

        resultImage = view.findViewById(R.id.quiz_item_iv_result);
        resultTextView = view.findViewById(R.id.quiz_item_tv_result);

        correctResultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_mc_correct);
        wrongResultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_mc_wrong);

        handler = new Handler();

        Typeface iLovePugsRegular = Typeface.createFromAsset(context.getAssets(),
                getString(R.string.font_path_i_love_pugs_regular));
        resultTextView.setTypeface(iLovePugsRegular);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A submission still waiting when the view goes is dropped, so it never reaches the host
        // from a fragment that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(View sharedView, BaseRecyclerAdapterCompat.BaseItemViewHolder baseHolder) {
        if (AppContract.QuizChoice.class.isInstance(baseHolder.getModel())) {
            // The tapped model replaces selectedChoice only when it is a QuizChoice; otherwise the
            // earlier choice is kept.
            this.selectedChoice = (AppContract.QuizChoice) baseHolder.getModel();
        }
        // The result is shown and the choices disabled right away. This stops further taps on
        // attached rows during the delay before submitting.
        showResultForItem();
        disableChoices();

        Runnable submitRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads selectedChoice when the runnable fires, not when it was posted.
                if (selectedChoice != null) {
                    itemListener.onItemSubmit(question.getId(), selectedChoice);
                }
                handler.removeCallbacks(this);
            }
        };

        // For example, a tap at time t submits at t + 400 ms, unless the view is destroyed first.
        handler.postDelayed(submitRunnable, SUBMIT_DELAY_MILLIS);
    }

    /**
     * Uses the selectedChoice set by onItemClick. It swaps the image drawable and text on every
     * call, then makes the text visible.
     */
    private void showResultForItem() {
        if (selectedChoice.isCorrect()) {
            resultImage.setImageDrawable(correctResultDrawable);
            resultTextView.setText(getString(R.string.correct));
        } else {
            resultImage.setImageDrawable(wrongResultDrawable);
            resultTextView.setText(getString(R.string.wrong));
        }
        resultTextView.setVisibility(View.VISIBLE);
    }
}
