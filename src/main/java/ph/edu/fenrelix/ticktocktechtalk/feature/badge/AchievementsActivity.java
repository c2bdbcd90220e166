/*
 * Shows a grid of badges and a details fragment below it. Tapping a grid item stores the position,
 * passes it to the fragment to display, and logs a "view_badge" analytics event. Tapping the root
 * layout clears the selection and hides the panel. The selected position is saved and restored
 * across recreation, and on restore the badge is shown again. On a first visit a tooltip replaces
 * the instructions text until a badge is selected.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActionBarActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.BadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt.BadgePromptDialog;
import ph.edu.fenrelix.ticktocktechtalk.helper.ListViewHelper;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class AchievementsActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BadgePromptDialog.DialogListener {

    /**
     * Boolean extra. When it is true, the tooltip is shown instead of the instructions.
     */
    public static final String INTENT_EXTRA_FIRST_VISIT = "INTENT_EXTRA_FIRST_VISIT";

    private static final String SAVED_SELECTED_POSITION = "SAVED_SELECTED_POSITION";
    private static final String DETAILS_FRAGMENT_TAG = "DETAILS_FRAGMENT_TAG";
    /**
     * Has the same value as AdapterView.INVALID_POSITION, so an unselected state saved from
     * selectedPosition is read back as "nothing selected".
     */
    private static final int NO_SELECTED_POSITION = -1;

    private LinearLayout tooltipLinearLayout;
    private TextView instructionsTextView;
    private GridView gridView;
    private int selectedPosition = AdapterView.INVALID_POSITION;

    private AchievementDetailsFragment detailsFragment;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements_activity);
        initFauxActionBar(getString(R.string.achievements_activity_action_bar_title));

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        boolean firstVisit = getIntent().getBooleanExtra(INTENT_EXTRA_FIRST_VISIT, false);

        LinearLayout rootLinearLayout = findViewById(R.id.achievements_activity_ll_root);
        tooltipLinearLayout = findViewById(R.id.achievements_activity_ll_tooltip);
        TextView tooltipTextTextView = findViewById(R.id.achievements_activity_tv_tooltip_text);
        instructionsTextView= findViewById(R.id.achievements_activity_tv_instructions);

        rootLinearLayout.setOnClickListener(this);

        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_path_carlito_regular));
        tooltipTextTextView.setTypeface(typeface);
        instructionsTextView.setTypeface(typeface);

        gridView = findViewById(R.id.achievements_activity_gv);
        // The adapter and the details fragment both read from BadgeHandler's list, so positions
        // match between them.
        gridView.setAdapter(new AchievementsAdapter(getContentResolver()));
        gridView.setOnItemClickListener(this);

        // Add the details fragment
        if (savedInstanceState == null)
        {
            // The fragment is created only on the first creation. On recreation the framework
            // restores it, so adding another would give two, and the existing one is found by its
            // tag instead.
            detailsFragment = new AchievementDetailsFragment();

            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.achievements_activity_rl_container, detailsFragment, DETAILS_FRAGMENT_TAG)
                    .commit();
        }
        else
        {
            // Find recreated fragment
            detailsFragment = (AchievementDetailsFragment) getFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG);
        }

        // Check if first visit
        if (firstVisit)
        {
            // On a first visit the tooltip takes the place of the instructions.
            instructionsTextView.setVisibility(View.GONE);
            tooltipLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only clicks on the root layout are handled, and they act as a "deselect" outside the
        // grid.
        if (v.getId() == R.id.achievements_activity_ll_root)
        {
            unselectSelectedItem();
            hideDetailsFragment();
        }
    }

    /**
     * Resets the position first, then clears the checked cell. When the helper finds no view, it
     * returns early and clearChoices is not called.
     */
    private void unselectSelectedItem()
    {
        selectedPosition = AdapterView.INVALID_POSITION;
        View childView = ListViewHelper.getViewByPosition(gridView.getCheckedItemPosition(), gridView);

        if (childView == null)
            return;

        childView.setSelected(false);
        childView.setActivated(false);
        gridView.clearChoices();
    }

    /**
     * The id comes from the adapter's getItemId, which is the badge id, and it is used to look up
     * the Badge for the analytics parameters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelectedBadge(position);

        //event for firebase analytics
        AppContract.Badge badge =  BadgeManager.find(getContentResolver(), (int)id);
        mFirebaseAnalytics.logEvent("view_badge", AnalyticsParams.makeBadgeParams(badge));
        }

    @Override
    public void onBadgePromptDialogClose() {

    }

    /**
     * setSelection scrolls the grid to the item, and both hint views are hidden while a badge is
     * shown.
     */
    private void setSelectedBadge(int position)
    {
        selectedPosition = position;
        gridView.setSelection(position);
        instructionsTextView.setVisibility(View.INVISIBLE);
        tooltipLinearLayout.setVisibility(View.GONE);

        detailsFragment.setDisplayedBadge(position);
    }

    private void hideDetailsFragment()
    {
        tooltipLinearLayout.setVisibility(View.GONE);
        instructionsTextView.setVisibility(View.VISIBLE);

        detailsFragment.hidePanel();
    }

    /**
     * This runs after onCreate, so detailsFragment has already been found by its tag when
     * setSelectedBadge uses it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SAVED_SELECTED_POSITION);
            if (selectedPosition != NO_SELECTED_POSITION)
                setSelectedBadge(selectedPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The value is -1 when nothing is selected, and the restore step then skips it.
        outState.putInt(SAVED_SELECTED_POSITION, selectedPosition);
    }
}
