/*
 * Acts as the dashboard of module tiles. When onboarding has not finished, it hands over to
 * onboarding; otherwise it builds a three-column grid fed by a cursor loader over the module
 * provider URI, and a tap on any tile opens the lesson list. Around the grid it layers one-off
 * prompts: a skill picker, a tooltip at a suggested module, a shop-and-badges tooltip and a badge
 * prompt. Each is gated by stored flags or by badge state, and each is looked up by fragment tag
 * so that an instance the manager already holds is reused. Dialog callbacks in onButtonClick and
 * onBadgePromptDialogClose flip those flags and chain the next prompt. Tooltips need screen
 * coordinates, so when their anchor is not laid out yet they wait on a one-shot global layout
 * listener and retry.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.module;

import android.app.FragmentManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ModuleSkillManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.OnboardingManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.SkillPreferences;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.AchievementsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt.BadgePromptDialog;
import ph.edu.fenrelix.ticktocktechtalk.feature.collection.CollectionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.animation.DashboardAnimationFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.shopandbadge.ShopAndBadgesDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.skill.SkillPickerDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.suggestion.ModuleSuggestionDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.OnboardingActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.options.OptionsDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationHelper;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

/**
 * The loader callbacks overridden below reach this class through one of these interfaces, because
 * initLoader is handed this activity as the callback.
 */
public class ModuleListActivity extends AppCompatActivity implements BaseRecyclerAdapter.ActionsHandler, FragmentClickListener, View.OnClickListener, BadgePromptDialog.DialogListener {
    private static final String TAG = "ModuleListActivity";

    /**
     * Passed to initLoader and checked in onCreateLoader and onLoadFinished. Any other id gets a
     * null loader and its results are ignored.
     */
    private static final int MODULE_LOADER = 0;

    /**
     * Each tag is used both to add a fragment and to find it again later, so an instance already
     * held by the fragment manager is shown rather than built anew.
     */
    private static final String FRAGMENT_TAG_SKILL_PICKER = "FRAGMENT_TAG_SKILL_PICKER";
    private static final String FRAGMENT_TAG_DASHBOARD_ANIMATION = "FRAGMENT_TAG_DASHBOARD_ANIMATION";
    private static final String FRAGMENT_TAG_OPTIONS_DIALOG = "OPTIONS_DIALOG";
    private static final String FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP = "FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP";
    private static final String FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP = "FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP";
    private static final String FRAGMENT_TAG_BADGE_PROMPT_DIALOG = "FRAGMENT_TAG_BADGE_PROMPT_DIALOG";

    /**
     * Number of columns in the vertical module grid.
     */
    private static final int DEFAULT_SPAN_COUNT = 3;

    private FirebaseAnalytics mFirebaseAnalytics;

    private TextView greetingTextView;
    private TextView questionTextView;
    private TextView coinsTextView;
    private ImageButton shopButton;
    private ImageButton badgesButton;
    private ImageButton optionsButton;
    private RecyclerView modulesRecyclerView;

    private TextView appNameTextView;

    private SkillPickerDialogFragment skillPickerDialog;

    private OptionsDialogFragment optionsDialog;

    private ImageView shopMarker;
    private ImageView newBadgeMarker;
    private RelativeLayout footerLayout;
    private LinearLayout markerContainerLayout;

    /**
     * Assigned in setTypeFace and passed to the adapter, which applies it to every tile title.
     */
    private Typeface bodyFont;
    private String userName;

    private ModuleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When onboarding has not finished, the activity finishes before any layout is set, so no
        // view field is assigned on this path. Calling finish inside onCreate skips onStart and
        // onResume.
        if (!OnboardingManager.isFinished(this)) {
            startOnboardingActivity();
            return;
        }

        setContentView(R.layout.module_list_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        appNameTextView = findViewById(R.id.module_list_tv_app_name);
        greetingTextView = findViewById(R.id.module_list_tv_greeting);
        questionTextView = findViewById(R.id.module_list_tv_question);
        coinsTextView = findViewById(R.id.module_list_tv_num_coins);
        shopButton = findViewById(R.id.module_list_b_shop);
        badgesButton = findViewById(R.id.module_list_b_badges);
        optionsButton = findViewById(R.id.module_list_b_options);
        shopMarker = findViewById(R.id.module_list_iv_marker_shop);
        newBadgeMarker = findViewById(R.id.module_list_iv_marker_new);
        footerLayout = findViewById(R.id.module_list_rl_footer);
        markerContainerLayout = findViewById(R.id.module_list_ll_marker_container);

        // Must run before the adapter is built, because it is what assigns bodyFont.
        setTypeFace();

        // With no saved name, the greeting keeps the text from the layout.
        userName = getSavedUserName();
        if (userName != null) {
            greetingTextView.setText(String.format(
                    getString(R.string.module_list_greeting_format),
                    userName
            ));
        }

        shopButton.setOnClickListener(this);
        badgesButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);

        modulesRecyclerView = findViewById(R.id.module_list_rv);
        adapter = new ModuleListAdapter(this, getResources(),
                getPackageName(), bodyFont);
        modulesRecyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,
                DEFAULT_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        modulesRecyclerView.setLayoutManager(layoutManager);
        modulesRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Rows arrive later in onLoadFinished, which swaps the cursor into the adapter; until then
        // the grid has no items.
        getLoaderManager().initLoader(MODULE_LOADER, null, this);

        // Runs right after the loader starts, before any module tile has been laid out. This is
        // why the suggestion tooltip may have to wait on a layout listener instead of showing at
        // once.
        showExtraElements();

        // Markers follow the stored flags. The shop flag is cleared on the first shop visit, and
        // the badge flag on every badges visit.
        setVisibility(shopMarker, DashboardManager.isShopFlagEnabled(this));
        setVisibility(newBadgeMarker, DashboardManager.isNewBadgeFlagEnabled(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The count is re-read on every resume, so a value changed while another screen was in
        // front is shown on return.
        updateCoinsView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_list_b_shop:
                goToShopActivity();
                break;
            case R.id.module_list_b_badges:
                goToBadgesActivity();
                break;
            case R.id.module_list_b_options:
                showOptionsDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instructions item re-runs onboarding, which also finishes this activity.
        if (item.getItemId() == R.id.module_list_menu_instructions) {
            startOnboardingActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each prompt checks its own conditions and may do nothing. The adventure fragment is posted
     * to the footer's message queue, so it is added after the current creation work has finished
     * rather than in the middle of it.
     */
    private void showExtraElements() {
        showSkillPickerDialog();
        showModuleSuggestionDialog();
        showShopAndBadgeDialog();
        showBottomBar();
        footerLayout.post(new Runnable() {
            @Override
            public void run() {
                showAdventureFragment();
            }
        });
        showBadgePromptDialog();
    }

    private void showAdventureFragment() {
        // This uses the support fragment manager, while the options dialog uses the framework one.
        // A tag is only found within the manager it was added to.
        androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
        DashboardAnimationFragment fragment = (DashboardAnimationFragment)
                manager.findFragmentByTag(FRAGMENT_TAG_DASHBOARD_ANIMATION);

        boolean fragmentExists = fragment != null;

        // The fragment is added only once; after a re-creation the manager already holds it under
        // the tag. commitAllowingStateLoss lets the posted commit run even after state has been
        // saved, at the cost of leaving this add out of that state.
        if (!fragmentExists) {
            fragment = new DashboardAnimationFragment();
            manager.beginTransaction()
                    .add(R.id.module_list_fl_adventure_container, fragment, FRAGMENT_TAG_DASHBOARD_ANIMATION)
                    .commitAllowingStateLoss();
        }

    }

    private String getSavedUserName() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns null when no name is stored; onCreate relies on that to keep the default
        // greeting.
        return sharedPrefs.getString(getString(R.string.prefs_user_name), null);
    }

    private void startOnboardingActivity() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        // finish runs before startActivity, so this screen leaves the back stack and pressing back
        // in onboarding does not return here.
        finish();
        startActivity(intent);
    }


    /**
     * Loads three fonts from assets on every call. Only bodyFont is kept in a field, because the
     * adapter needs it later; the other two are applied here and then dropped.
     */
    private void setTypeFace() {
        AssetManager assetManager = getAssets();
        Typeface headingFont = Typeface.createFromAsset(
                assetManager,
                getString(R.string.font_path_fashion_fetish_regular)
        );
        Typeface bubblegumFont = Typeface.createFromAsset(
                assetManager,
                getString(R.string.font_path_espresso_dolce)
        );
        bodyFont = Typeface.createFromAsset(
                assetManager,
                getString(R.string.font_path_carlito_regular)
        );

        appNameTextView.setTypeface(headingFont);
        greetingTextView.setTypeface(bodyFont);
        questionTextView.setTypeface(bodyFont);
        coinsTextView.setTypeface(bubblegumFont);
    }

    @Override
    public void onItemClick(View v, BaseRecyclerAdapter.BaseItemViewHolder holder) {
        // A tap on any tile ends the suggestion tutorial, not only a tap on the suggested one.
        disableModuleSuggestion();

        // The model is rebuilt from the holder's cursor row at the moment of the tap.
        AppContract.Module model = (AppContract.Module) holder.getModel();
        mFirebaseAnalytics.logEvent(
                "select_module",
                AnalyticsParams.makeSelectedModuleParams(model)
        );

        // The lesson list receives title, id and icon path as separate extras and is started from
        // the application context.
        Intent intent = new Intent(getApplicationContext(), LessonListActivity.class);
        intent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_TITLE, model.getTitle());
        intent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ID, model.getId());
        intent.putExtra(LessonListActivity.INTENT_EXTRA_MODULE_ICON, model.getIconPath());
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        switch (id) {
            case MODULE_LOADER:
                // Queries all columns of every module row, with no filter, sorted by _id in
                // ascending order.
                loader = new CursorLoader(this, AppContentProvider.MODULE_URI,
                        null, null, null, "_id");
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == MODULE_LOADER)
            adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so the grid stops reading data that
        // is about to be closed.
        adapter.swapCursor(null);
    }

    private void disableModuleSuggestion() {
        // tutorial_complete is logged only on the change from enabled to disabled, so later taps
        // log nothing.
        if (DashboardManager.isSuggestionEnabled(this)) {
            DashboardManager.setSuggestionEnabled(this, false);
            mFirebaseAnalytics.logEvent("tutorial_complete", null);
        }
    }

    private void updateCoinsView() {
        // The coin count is read from the content resolver on each call rather than cached.
        int numCoins = UserManager.getCurrentUserCoins(getContentResolver());

        Resources resources = getResources();
        // The count both picks the plural form and fills the format. For example, in English 1
        // selects the singular string and 5 the plural one.
        String coinsText = resources.getQuantityString(R.plurals.coins, numCoins, numCoins);
        coinsTextView.setText(coinsText);
    }

    private void goToShopActivity() {
        Intent intent = new Intent(this, CollectionActivity.class);

        // The first-visit extra is attached only while the shop flag is set, and the flag is
        // cleared at once, so only the first shop visit carries it. The shop marker is not touched
        // here; its visibility is set only in onCreate.
        if (DashboardManager.isShopFlagEnabled(this)) {
            intent.putExtra(CollectionActivity.INTENT_EXTRA_FIRST_TIME_VISIT, true);
            DashboardManager.setShopFlagEnabled(this, false);
        }

        startActivity(intent);
    }

    private void goToBadgesActivity() {
        Intent intent = new Intent(this, AchievementsActivity.class);

        // This follows the same one-shot pattern as the shop. The new-badge flag and its marker,
        // by contrast, are cleared on every visit.
        if (DashboardManager.isFirstVisitAchievements(this)) {
            intent.putExtra(AchievementsActivity.INTENT_EXTRA_FIRST_VISIT, true);
            DashboardManager.setFirstVisitAchievements(this, false);
        }

        DashboardManager.setNewBadgeFlagEnabled(this, false);
        setVisibility(newBadgeMarker, false);

        startActivity(intent);
    }

    private void showOptionsDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        // Looked up in the framework fragment manager, so a dialog restored there is shown again
        // rather than replaced by a new one.
        optionsDialog = (OptionsDialogFragment)
                fragmentManager.findFragmentByTag(FRAGMENT_TAG_OPTIONS_DIALOG);

        boolean fragmentExists = optionsDialog != null;

        if (!fragmentExists) {
            optionsDialog = OptionsDialogFragment.newInstance();
        }

        optionsDialog.show(fragmentManager, FRAGMENT_TAG_OPTIONS_DIALOG);
    }

    /**
     * INVISIBLE, not GONE, so a hidden marker keeps its space and the views around it do not
     * shift.
     */
    private void setVisibility(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Walks every adapter position, but only holders that are currently laid out are found. The
     * loop does not stop at a match, so if several holders carry the id, the last one is returned.
     * Returns null when the tile is not bound.
     */
    private View getSuggestedModuleView(int moduleId) {
        int count = adapter.getItemCount();
        ModuleListAdapter.ModuleItemViewHolder holder;
        ModuleListAdapter.ModuleItemViewHolder correctHolder = null;

        for (int i = 0; i < count; i++) {
            holder = (ModuleListAdapter.ModuleItemViewHolder)
                    modulesRecyclerView.findViewHolderForAdapterPosition(i);
            // positions that are not laid out have no holder
            if (holder == null) {
                continue;
            }
            int holderId = holder.getModuleId();

            if (holderId == moduleId) {
                correctHolder = holder;
            }
        }

        View view = null;
        if (correctHolder != null) {
            view = correctHolder.itemView;
        }

        return view;
    }

    /**
     * The enabled flag is cleared only when the user continues from the picker, in onButtonClick.
     * Until then, every creation shows the picker again.
     */
    private void showSkillPickerDialog() {
        if (DashboardManager.isSkillPickerEnabled(this)) {
            skillPickerDialog = (SkillPickerDialogFragment)
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_SKILL_PICKER);

            boolean fragmentExists = skillPickerDialog != null;

            if (!fragmentExists) {
                skillPickerDialog = SkillPickerDialogFragment.newInstance(this);
            }

            skillPickerDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_SKILL_PICKER);
        }
    }

    /**
     * Returns true only when the tooltip was actually shown. A call that cannot show it yet
     * registers one layout listener, which removes itself before it calls this again.
     */
    private boolean showModuleSuggestionDialog() {
        boolean shown = false;
        if (!DashboardManager.isSuggestionEnabled(this)) {
            return false;
        }

        // The suggestion is computed once and then stored. Only a stored id of zero or an empty
        // stored name triggers a new lookup from the selected skills; otherwise later calls reuse
        // the stored choice.
        if (DashboardManager.getSuggestedModuleId(this) == 0
                || DashboardManager.getSuggestedModuleName(this).isEmpty()) {
            String[] selectedSkills = SkillPreferences.getIdsStringArray(this);
            AppContract.Module module = ModuleSkillManager
                    .getSuggestedModule(getContentResolver(), selectedSkills);

            DashboardManager.setSuggestedModuleId(this, module.getId());
            DashboardManager.setSuggestedModuleName(this, module.getTitle());
        }

        int suggestedModuleId = DashboardManager.getSuggestedModuleId(this);
        // A zero id, even after the lookup, ends the call with false and without registering a
        // listener.
        if (suggestedModuleId == 0) {
            return false;
        }

        final View view = getSuggestedModuleView(suggestedModuleId);
        // A null view means the tile is not bound yet, and a width of zero means it is not
        // measured. In either case the tooltip position cannot be computed.
        if (view == null || view.getWidth() <= 0) {
            // retry once the grid has been laid out
            modulesRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // A retry that fails again registers a listener of its own.
                            modulesRecyclerView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            showModuleSuggestionDialog();
                        }
                    }
            );
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // The anchor is the horizontal centre and bottom edge of the tile, in screen
            // coordinates. The halving is integer division before the addition: a tile at x 100
            // with width 151 gives 100 + 75 = 175.
            float x = location[0] + view.getWidth() / 2;
            float y = location[1] + view.getHeight();

            ModuleSuggestionDialogFragment fragment = (ModuleSuggestionDialogFragment)
                    getSupportFragmentManager().findFragmentByTag(
                            FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP);

            if (fragment == null) {
                fragment = ModuleSuggestionDialogFragment.newInstance(this);
            }

            fragment.show(getSupportFragmentManager(),
                    FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP, x, y);

            shown = true;

            // Runs only on the path where the tooltip was actually shown.
            NotificationHelper.updatePreferences(
                    getContentResolver(),
                    this,
                    2,
                    null
            );
        }

        return shown;
    }

    /**
     * Returns true only when the tooltip was shown. A call that cannot show it yet registers one
     * layout listener, which removes itself before it calls this again.
     */
    private boolean showShopAndBadgeDialog() {
        // The status is read from storage on every call, so a retry from the layout listener sees
        // any change made in the meantime.
        int tooltipStatus = DashboardManager.getShopAndBadgesTooltipStatus(this);

        // 0: not yet shown, 1: queued, 2: shown
        if (tooltipStatus == ShopAndBadgesDialogFragment.Status.INITIAL) {
            int numBadges = CompletedBadgeManager.getTotal(getContentResolver());
            int numCoins = UserManager.getCurrentUserCoins(getContentResolver());

            // The tooltip is queued only once there is at least one completed badge or one coin.
            // With neither, the status stays INITIAL and showBottomBar keeps the footer hidden.
            if (numBadges > 0 || numCoins > 0) {
                DashboardManager.setShopAndBadgesTooltipStatus(
                        this,
                        ShopAndBadgesDialogFragment.Status.SHOW
                );

                tooltipStatus = ShopAndBadgesDialogFragment.Status.SHOW;
            }
        }

        boolean shown = false;
        // Held back while new badges exist, so the badge prompt goes first. Its close callback
        // calls this method again.
        if (tooltipStatus == ShopAndBadgesDialogFragment.Status.SHOW) {
            if (!CompletedBadgeManager.hasNewBadges(getContentResolver())) {
                final View view = findViewById(R.id.module_list_ll_shop_and_badges_container);
                if (view.getWidth() > 0) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    // x is the horizontal centre of the shop-and-badges container, while y is
                    // taken from the top edge of the footer rather than from the container.
                    float x = location[0] + view.getWidth() / 2;

                    int[] location2 = new int[2];
                    footerLayout.getLocationOnScreen(location2);
                    float y = location2[1];

                    // Set before the fragment is shown, since every path through this branch shows
                    // it.
                    shown = true;

                    ShopAndBadgesDialogFragment fragment = (ShopAndBadgesDialogFragment)
                            getSupportFragmentManager()
                                .findFragmentByTag(FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP);

                    if (fragment == null) {
                        fragment = ShopAndBadgesDialogFragment.newInstance(this);
                    }

                    fragment.show(
                            getSupportFragmentManager(),
                            FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP,
                            x,
                            y
                    );
                } else {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // A retry that fails again registers a listener of its own.
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    showShopAndBadgeDialog();
                                }
                            }
                    );
                }
            }
        }

        return shown;
    }

    private void showBadgePromptDialog() {
        // With no new badges recorded there is nothing to prompt about.
        if (!CompletedBadgeManager.hasNewBadges(getContentResolver())) {
            return;
        }

        BadgePromptDialog fragment = (BadgePromptDialog) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_BADGE_PROMPT_DIALOG);

        if (fragment == null) {
            fragment = BadgePromptDialog.newInstance(this);
        }

        fragment.show(getSupportFragmentManager(), FRAGMENT_TAG_BADGE_PROMPT_DIALOG);
    }

    private void showBottomBar() {
        // hidden while the shop and badges tooltip has not been shown yet
        if (DashboardManager.getShopAndBadgesTooltipStatus(this)
                == ShopAndBadgesDialogFragment.Status.INITIAL) {
            return;
        }

        // Footer and markers become visible together. Once the tooltip status has left INITIAL,
        // they are shown on every creation.
        footerLayout.setVisibility(View.VISIBLE);
        markerContainerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onButtonClick(View view, Bundle data) {
        switch (view.getId()) {
            case R.id.module_suggestion_fragment_tv_ok:
                // OK on the suggestion tooltip ends the tutorial the same way a tile tap does.
                disableModuleSuggestion();
                break;
            case R.id.skills_selection_b_continue:
                // The order matters: the suggestion flag must be on before
                // showModuleSuggestionDialog runs, because that method returns at once when the
                // flag is off.
                DashboardManager.setSkillPickerEnabled(this, false);
                DashboardManager.setSuggestionEnabled(this, true);
                showModuleSuggestionDialog();
                break;
            case R.id.shop_and_badges_fragment_tv_ok:
                // DONE means shown; the queueing check above only acts on INITIAL, so the tooltip is
                // not queued again.
                DashboardManager.setShopAndBadgesTooltipStatus(
                        this,
                        ShopAndBadgesDialogFragment.Status.DONE
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onBadgePromptDialogClose() {
        // The coin count is re-read first, then the shop tooltip is retried;
        // showShopAndBadgeDialog held it back while new badges existed.
        updateCoinsView();
        showShopAndBadgeDialog();
    }
}
