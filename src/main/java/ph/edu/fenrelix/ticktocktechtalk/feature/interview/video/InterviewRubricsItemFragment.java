/*
 * Supplies a quiz item fragment whose choices are drawn with a rubrics-specific row layout.
 * newInstance puts the question, choice, asset path and content type into the arguments bundle
 * through the base class helper, then attaches the listener. createChoicesAdapter reads colors and
 * a margin from resources and builds an inline QuizChoicesAdapterCompat subclass whose only change
 * is how view holders are created.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.QuizChoicesAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.item.BaseQuizItemFragment;

public class InterviewRubricsItemFragment extends BaseQuizItemFragment {
  /**
   * Factory method.
   * @param listener See {@code ItemListener}. Required.
   * @return New fragment for quiz item.
   */
  public static InterviewRubricsItemFragment newInstance(ItemListener listener,
                                              AppContract.QuizQuestion question,
                                              AppContract.QuizChoice choice,
                                              String assetPath,
                                              int contentType) {
    InterviewRubricsItemFragment itemFragment = new InterviewRubricsItemFragment();
    // Arguments go into the bundle because the platform restores a fragment's arguments when it
    // recreates the fragment, which plain fields do not get.
    itemFragment.setArguments(makeArgumentsBundle(question, choice, assetPath, contentType));
    itemFragment.setItemListener(listener);
    return itemFragment;
  }

  /**
   * The platform needs a public no-argument constructor to re-instantiate the fragment on restore;
   * code creating a new item should go through newInstance so arguments and listener are set.
   */
  public InterviewRubricsItemFragment() {
  }

  @Override
  public QuizChoicesAdapterCompat createChoicesAdapter() {
    // context, contentTypeface, quizAssetPath and GRID_SIZE come from the base class. Here the
    // selected-choice background is always blue and the text margin is always the default padding.
    ColorStateList textColorStateList = ContextCompat.getColorStateList(context,
        R.color.quiz_choice_item_text_color);
    int selectedChoiceBg = ContextCompat.getColor(context, R.color.blue);
    int choiceTextMargin = getResources().getDimensionPixelSize(R.dimen.padding_default);
    return new QuizChoicesAdapterCompat(this, contentTypeface, textColorStateList,
        selectedChoiceBg, quizAssetPath, GRID_SIZE,
        choiceTextMargin) {
      @Override
      public BaseRecyclerAdapterCompat.BaseItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                                             int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Only the text view type gets a layout here: it is inflated without attaching, as
        // RecyclerView requires, and wrapped in the shared text holder.
        switch (viewType) {
          // text choice
          case ITEM_VIEW_TYPE_TEXT:
            itemView = inflater.inflate(R.layout.rubrics_choice_item_text, parent, false);
            return new QuizChoicesAdapterCompat.QuizChoiceTextHolder(itemView);

          // Any view type other than text returns null instead of a holder.
          default:
            return null;
        }
      }
    };
  }
}
