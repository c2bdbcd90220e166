/*
 * A full-screen dialog that cannot be cancelled and lets the user pick skills from a grid. It
 * loads all skills through a CursorLoader, shows them through SkillPickerAdapter in a 12-span grid
 * and preselects ids from saved state, or from SkillPreferences when there is none. Continue is
 * enabled whenever the selection is non-empty, checked when loading finishes and after each item
 * click. A Continue press with a selection saves the ids, logs one analytics event per skill,
 * notifies the listener and dismisses. The listener from newInstance is replaced by the host
 * activity when that activity implements FragmentClickListener.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.module.skill;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.SkillPreferences;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;
import ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview.SimpleGridSpacingItemDecoration;

public class SkillPickerDialogFragment extends BaseDialogFragment implements BaseRecyclerAdapterCompat.ActionsHandler {
    private static final int LOADER_SKILLS = 1;

    public static final String ARGS_SELECTED_SKILLS = "SELECTED_SKILLS";
    private static final String STATE_SELECTED_SKILLS = "STATE_SELECTED_SKILLS";

    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FragmentClickListener listener;
    private Button continueButton;
    private SkillPickerAdapter adapter;
    private Bundle savedInstanceState;

    public static SkillPickerDialogFragment newInstance(FragmentClickListener f) {
        SkillPickerDialogFragment fragment = new SkillPickerDialogFragment();
        fragment.setListener(f);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.DelayedNoTitleFadingDialog);
        // Makes the dialog window fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.skills_selection_fragment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The analytics instance is obtained on attach, before any view or click can need it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back and outside taps do not close the dialog; only Continue does.
        this.setCancelable(false);

        // Kept because the selection is restored later, in onLoadFinished, when the cursor
        // arrives.
        this.savedInstanceState = savedInstanceState;

        context = getActivity();
        // When the activity implements the interface, it takes over from any listener set in
        // newInstance.
        if (getActivity() instanceof  FragmentClickListener) {
            listener = (FragmentClickListener) getActivity();
        }

        TextView qTextView = view.findViewById(R.id.skills_selection_tv_question);
        TextView hintTextView = view.findViewById(R.id.skills_selection_tv_hint);
        continueButton = view.findViewById(R.id.skills_selection_b_continue);

        AssetManager assets = getActivity().getAssets();
        Typeface bodyTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));
        Typeface buttonTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_gidole_regular));
        qTextView.setTypeface(bodyTypeface);
        hintTextView.setTypeface(bodyTypeface);
        continueButton.setTypeface(buttonTypeface);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AppContract.Skill> skills = adapter.getSelectedSkills();
                // An empty selection makes the tap do nothing. Only skills whose items have been
                // bound count here.
                if (skills.size() > 0) {
                    SkillPreferences.saveIds(getActivity(), skills);
                    logSelectedSkills(skills);
                    listener.onButtonClick(v, null);
                    dismiss();
                }
            }
        });

        // Initialize the RecyclerView and its components and data
        RecyclerView skillsView = view.findViewById(R.id.skills_selection_rv_skills);

        // With 12 spans, three items of 4 fill one row and two items of 6 fill the next, repeating
        // every five items.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 12, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new CustomSpanSizeLookup());

        adapter = new SkillPickerAdapter(this, bodyTypeface);

        skillsView.setAdapter(adapter);
        skillsView.setLayoutManager(layoutManager);
        // Adds horizontal spacing only; the vertical spacing is 0.
        skillsView.addItemDecoration(new SimpleGridSpacingItemDecoration(getXSpacing(), 0));

        // This fragment is the loader's callback; the loader's results arrive in onLoadFinished.
        getLoaderManager().initLoader(LOADER_SKILLS, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The selection includes preselected ids whose items have not been bound yet.
        outState.putIntegerArrayList(STATE_SELECTED_SKILLS, adapter.getSelectedSkillIds());
    }

    @Override
    public void onItemClick(View v, BaseRecyclerAdapterCompat.BaseItemViewHolder viewHolder) {
        // Runs after the adapter has updated its list, so the button follows the new selection.
        continueButton.setEnabled(!adapter.getSelectedSkills().isEmpty());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_SKILLS:
                // Null projection, selection and sort order request all columns and rows in the
                // provider's default order.
                return new CursorLoader(context, AppContentProvider.SKILL_URI, null, null, null, null);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_SKILLS:
                ArrayList<Integer> ids;
                // Saved state takes precedence, so a recreated dialog keeps the unsaved choices
                // rather than the stored preferences.
                if (savedInstanceState != null)
                    ids = savedInstanceState.getIntegerArrayList(STATE_SELECTED_SKILLS);
                else
                    ids = SkillPreferences.getIdsIntegerArrayList(context);
                // An empty list is not passed on, so the adapter keeps its current preselection
                // list.
                if (!ids.isEmpty())
                    adapter.setInitiallySelectedSkills(ids);

                // Continue's state comes from the selection's ids, which hold the preselected ids
                // until their items are bound and, when the loader delivers again, what is selected.
                continueButton.setEnabled(!adapter.getSelectedSkillIds().isEmpty());

                // The cursor is swapped after the ids are set, so the first binds find the
                // preselected ids.
                adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor once the loader's data is no longer valid.
        adapter.swapCursor(null);
    }

    private void logSelectedSkills(ArrayList<AppContract.Skill> skills) {
        for (AppContract.Skill skill : skills) {
            // Sends one "select_skill" event per chosen skill.
            mFirebaseAnalytics.logEvent(
                    "select_skill",
                    AnalyticsParams.makeSelectedSkillParams(skill)
            );
        }
    }

    // Mesh skill items in the layout
    private class CustomSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // For example, position 7 gives remainder 2 and span 4, and position 9 gives remainder
            // 4 and span 6. Positions are non-negative, so the remainder is always 0–4.
            switch (position % SkillPickerAdapter.NUM_ITEMS_BEFORE_PATTERN_REPEATS) {
                case 0:
                case 1:
                case 2:
                    return 4;
                case 3:
                case 4:
                    return 6;
            }

            return 0;
        }
    }

    // Gets "margin_content" dimens
    private int getXSpacing() {
        String name = "margin_content";
        // The dimen is resolved by name at runtime in the activity's package.
        int id = getResources().getIdentifier(name, "dimen", context.getPackageName());

        return getResources().getDimensionPixelSize(id);
    }

    /**
     * newInstance calls this, and onViewCreated may override it with the host activity.
     */
    public void setListener(FragmentClickListener listener) {
        this.listener = listener;
    }
}
