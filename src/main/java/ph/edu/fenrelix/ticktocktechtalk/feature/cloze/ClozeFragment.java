/*
 * Acts as a container fragment for a cloze exercise and places two child fragments, the items list
 * and the questionnaire, each in its own container. newInstance stores the content and cloze
 * record in the arguments, which onViewCreated reads back before attaching the children. The
 * result listener is kept only in a field, so onActivityCreated takes it again from the hosting
 * activity when that activity implements ResultListener. Children are first looked up by tag, so a
 * recreated fragment reuses the restored ones.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ClozeFragment extends BaseCompatFragment {

    private static final String ARGS_CONTENT = "ARGS_CONTENT";
    private static final String ARGS_CLOZE = "ARGS_CLOZE";
    private static final String FRAGMENT_TAG_CLOZE_ITEMS = "CLOZE_ITEMS";
    private static final String FRAGMENT_TAG_CLOZE_QUESTIONNAIRE = "QUESTIONNAIRE";

    private AppContract.Content content;
    private AppContract.ClozeActivity clozeActivity;
    private ClozeItemsFragment.ResultListener resultListener;
    private ClozeItemsFragment clozeItemsFragment;
    private ClozeQuestionnaireFragment questionnaireFragment;

    /**
     * Both values go in as Parcelables, so they survive recreation with the arguments bundle.
     */
    public static Bundle makeArgumentsBundle(AppContract.Content content, AppContract.ClozeActivity clozeActivity) {
        Bundle result = new Bundle();
        result.putParcelable(ARGS_CONTENT, content);
        result.putParcelable(ARGS_CLOZE, clozeActivity);
        return result;
    }

    public static ClozeFragment newInstance(AppContract.Content content, AppContract.ClozeActivity clozeActivity, ClozeItemsFragment.ResultListener resultListener) {
        ClozeFragment clozeFragment = new ClozeFragment();
        clozeFragment.setArguments(makeArgumentsBundle(content, clozeActivity));
        // The listener is set directly, not put in the bundle, so a recreated instance starts
        // without it until onActivityCreated runs.
        clozeFragment.setResultListener(resultListener);
        return clozeFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated. On a fresh instance, therefore, ClozeItemsFragment
        // receives the listener given to newInstance; later, the field is refreshed from the
        // activity.
        if (getActivity() instanceof ClozeItemsFragment.ResultListener) {
            resultListener = (ClozeItemsFragment.ResultListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloze_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before attachFragments, because the child fragments are built
        // from content and clozeActivity.
        setParamsFromBundle(getArguments());
        attachFragments();
    }

    public void setResultListener(ClozeItemsFragment.ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private void setParamsFromBundle(Bundle args) {
        this.content = args.getParcelable(ARGS_CONTENT);
        this.clozeActivity = args.getParcelable(ARGS_CLOZE);
    }

    private void attachFragments() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Both children are looked up by tag before anything is created, so a restored child is
        // reused rather than duplicated.
        clozeItemsFragment = (ClozeItemsFragment) childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CLOZE_ITEMS);
        questionnaireFragment = (ClozeQuestionnaireFragment) childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CLOZE_QUESTIONNAIRE);
        if (clozeItemsFragment == null) {
            clozeItemsFragment = ClozeItemsFragment.newInstance(resultListener, content, clozeActivity);
            childFragmentManager.beginTransaction()
                    .add(R.id.cloze_fl_items_fragment_container, clozeItemsFragment, FRAGMENT_TAG_CLOZE_ITEMS)
                    .commit();
        } else {
            // A restored items fragment is only shown, keeping the state it was restored with.
            childFragmentManager.beginTransaction().show(clozeItemsFragment).commit();
        }

        if (questionnaireFragment == null) {
            // The questionnaire receives only the cloze record, not the content or the listener.
            questionnaireFragment = ClozeQuestionnaireFragment.newInstance(clozeActivity);
            childFragmentManager.beginTransaction()
                    .add(R.id.cloze_fl_questionnaire_fragment_container, questionnaireFragment, FRAGMENT_TAG_CLOZE_QUESTIONNAIRE)
                    .commit();
        } else {
            childFragmentManager.beginTransaction().show(questionnaireFragment).commit();
        }
    }
}
