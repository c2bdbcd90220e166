/*
 * Shows the user's coin balance, collection progress and a grid of item categories, with the items
 * of the selected category below. A cursor loader with id 0 fills the category adapter. Each
 * category gets its own loader, whose id is the category id, and its own ItemAdapter cached in
 * itemAdapters; a finished load is attached to the item grid only while that category is still
 * selected. Tapping an item opens a details dialog if it is already purchased and a purchase
 * dialog otherwise; after a purchase the activity refreshes coins and progress, shows the details
 * and may show a badge prompt.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import android.animation.ObjectAnimator;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActionBarActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasableItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasedItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt.BadgePromptDialog;
import ph.edu.fenrelix.ticktocktechtalk.util.MathUtil;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;
import ph.edu.fenrelix.ticktocktechtalk.widget.recyclerview.GridSpacingItemDecoration;

/**
 * Implements the loader callbacks for both kinds of loader, the click handler shared by both
 * adapters, and the purchase and badge dialog callbacks.
 */
public class CollectionActivity extends BaseActionBarActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        BaseRecyclerAdapter.ActionsHandler,
        PurchaseDialogFragment.ItemUpdateListener,
        BadgePromptDialog.DialogListener {

    private static final String TAG = "CollectionActivity";

    /**
     * Boolean extra read in onCreate; when it is true, the tooltip is shown in place of the
     * collection progress group.
     */
    public static final String INTENT_EXTRA_FIRST_TIME_VISIT = "FIRST_TIME_VISIT";

    private static final String STATE_SELECTED_CATEGORY_ID = "SELECTED_CATEGORY_ID";
    private static final String STATE_PURCHASE_DIALOG_VISIBLE = "PURCHASE_DIALOG_VISIBLE";
    private static final String STATE_VIEW_DIALOG_VISIBLE = "PURCHASE_DIALOG_VISIBLE";

    private static final String FRAGMENT_TAG_PURCHASE_DIALOG = "PURCHASE_DIALOG";
    private static final String FRAGMENT_TAG_VIEW_DIALOG = "VIEW_DIALOG";
    private static final String FRAGMENT_TAG_BADGE_PROMPT_DIALOG = "BADGE_PROMPT_DIALOG";

    /**
     * Item loaders use the category id as their loader id, so onCreateLoader and onLoadFinished
     * treat every id other than this one as a category.
     */
    private static final int LOADER_ID_ITEM_CATEGORY = 0;
    private static final String LOADER_ARGS_CATEGORY_ID = "ARGS_CATEGORY_ID";

    private static final int CATEGORY_SPAN_COUNT = 3;
    private static final int ITEM_SPAN_COUNT = 5;
    /**
     * Category selected on a fresh start; a restored state uses the saved selection instead.
     */
    private static final int DEFAULT_CATEGORY_ID = 1;

    //used to increase the elasticity of animation
    private static final int PROGRESS_BAR_COUNT_FACTOR = 100;

    private boolean firstTimeVisit;

    private ViewGroup tooltipViewGroup;
    private ViewGroup collectionViewGroup;
    private TextView progressLabelView;
    private TextView progressPercentView;
    private TextView userCoinsView;
    private ProgressBar itemsCollectedProgressBar;

    private RecyclerView categoriesRecyclerView;
    private RecyclerView itemsRecyclerView;

    private CategoryAdapter categoryAdapter;
    /**
     * Holds one ItemAdapter per category id, created on demand by getItemAdapterForCategory and
     * kept so that switching back to a category reuses it.
     */
    private SparseArray<ItemAdapter> itemAdapters;

    private int userId;
    private int itemsTotalCount;

    private Typeface bodyTypeface;
    private Typeface buttonTypeface;
    private Typeface gameTypeface;

    private LinearInterpolator linearInterpolator;

    private PurchaseDialogFragment purchaseDialog;
    private ViewItemDetailsDialogFragment viewDetailsDialog;
    private BadgePromptDialog badgePromptDialog;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity);

        initFauxActionBar(getString(R.string.collection_action_bar_title));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Intent starterIntent = getIntent();
        // Defaults to false, so a start without the extra shows the collection.
        firstTimeVisit = starterIntent.getBooleanExtra(INTENT_EXTRA_FIRST_TIME_VISIT, false);
        //if nothing on the savedInstanceState set the default value
        int restoredCategoryId = DEFAULT_CATEGORY_ID;

        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 when the key is absent, and the saved value is itself 0 when
            // no category was selected; in that case only a category with id 0 would be
            // auto-selected.
            restoredCategoryId = savedInstanceState.getInt(STATE_SELECTED_CATEGORY_ID);
        }

        tooltipViewGroup = findViewById(R.id.collection_ll_tooltip);
        collectionViewGroup = findViewById(R.id.collection_ll_progress);
        userCoinsView = findViewById(R.id.collection_tv_user_coins);
        progressLabelView = findViewById(R.id.collection_tv_progress_label);
        progressPercentView = findViewById(R.id.collection_tv_items_collected_percent);
        itemsCollectedProgressBar = findViewById(R.id.collection_pb_items_collected);
        categoriesRecyclerView = findViewById(R.id.collection_rv_categories);
        itemsRecyclerView = findViewById(R.id.collection_rv_items);

        // Load the fonts
        AssetManager assets = getAssets();
        bodyTypeface = Typeface.createFromAsset(assets,
                getString(R.string.font_path_carlito_regular));
        buttonTypeface = Typeface.createFromAsset(assets,
                getString(R.string.font_path_gidole_regular));
        gameTypeface = Typeface.createFromAsset(assets,
                getString(R.string.font_path_espresso_dolce));

        userCoinsView.setTypeface(gameTypeface);
        progressLabelView.setTypeface(bodyTypeface);
        progressPercentView.setTypeface(bodyTypeface);

        //Setting up the data adapters
        categoryAdapter = new CategoryAdapter(this, CATEGORY_SPAN_COUNT, gameTypeface, restoredCategoryId);
        itemAdapters = new SparseArray<>();

        //setting up the adapters and the grid layout manager for the two recycler views
        GridSpacingItemDecoration categoryItemDecoration = new GridSpacingItemDecoration(
                CATEGORY_SPAN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.margin_min),
                false);
        // The same CATEGORY_SPAN_COUNT sets both the column count here and the adapter's button
        // width divisor, so each button fills one column.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(
                this, CATEGORY_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        GridLayoutManager itemLayoutManager = new GridLayoutManager(
                this, ITEM_SPAN_COUNT, GridLayoutManager.VERTICAL, false);

        categoriesRecyclerView.setAdapter(categoryAdapter);
        categoriesRecyclerView.setLayoutManager(categoryLayoutManager);
        categoriesRecyclerView.addItemDecoration(categoryItemDecoration);
        // The item grid gets its adapter later, once a category is chosen and its items are
        // loaded.
        itemsRecyclerView.setLayoutManager(itemLayoutManager);

        //show or hide either the tooltip or the collection depending on whether it is the first time visit
        if (firstTimeVisit) {
            tooltipViewGroup.setVisibility(View.VISIBLE);
            collectionViewGroup.setVisibility(View.GONE);
        } else {
            tooltipViewGroup.setVisibility(View.GONE);
            collectionViewGroup.setVisibility(View.VISIBLE);
        }

        // Restore fragment references if lost.
        badgePromptDialog = (BadgePromptDialog) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_BADGE_PROMPT_DIALOG);

        // A dialog that the fragment manager re-adds after recreation is found by tag and reused;
        // otherwise a fresh instance is made that has not yet been shown.
        if (badgePromptDialog == null) {
            badgePromptDialog = BadgePromptDialog.newInstance(this);
        }

        //retrieve the categories
        getLoaderManager().initLoader(LOADER_ID_ITEM_CATEGORY, null, this);

        //retrieve total number of items for the progress bar
        itemsTotalCount = PurchasableItemManager.getCount(getContentResolver());
        // Progress is counted in hundredths of an item, so the animation has 100 steps per item;
        // 20 items give a max of 2000, and 7 collected animate the bar to 700, which is 35
        // percent.
        itemsCollectedProgressBar.setMax(itemsTotalCount * PROGRESS_BAR_COUNT_FACTOR);

        //retrieve the current user
        userId = UserManager.getCurrentUser(getContentResolver()).getId();

        updateUserCoinsView();
        updateProgressView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that the restored CategoryAdapter auto-selects the same category when its row
        // is bound.
        outState.putInt(STATE_SELECTED_CATEGORY_ID, categoryAdapter.getSelectedId());

        //save the current states of the two DialogFragments
        if (purchaseDialog != null) {
            outState.putBoolean(STATE_PURCHASE_DIALOG_VISIBLE, purchaseDialog.isVisible());
        }
        if (viewDetailsDialog != null) {
            outState.putBoolean(STATE_PURCHASE_DIALOG_VISIBLE, viewDetailsDialog.isVisible());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 0 loads all categories ordered by seqNum; any other id is a category id, which the
        // args carry again.
        if (id == LOADER_ID_ITEM_CATEGORY) {
            //load item categories
            return new CursorLoader(
                    this,
                    AppContentProvider.ITEM_CATEGORY_URI,
                    null,
                    null,
                    null,
                    "seqNum");
        } else {
            //load items in the categories
            int categoryId = args.getInt(LOADER_ARGS_CATEGORY_ID);
            // Keeps the rows of that category that have no userId or belong to the current user,
            // ordered by the purchasable item's seqNum; userId must already be set when this runs.
            return new CursorLoader(
                    this,
                    AppContentProvider.JOIN_ITEM_CATEGORY_PURCHASED_URI,
                    CollectionItem.COLUMNS,
                    "itemCategoryId = ? AND (userId IS NULL OR userId = ?)",
                    AppContentProvider.intToStringArray(categoryId, userId),
                    "purchasableItem.seqNum");
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID_ITEM_CATEGORY) {
            categoryAdapter.swapCursor(cursor);
        } else {
            int categoryId = loader.getId();
            ItemAdapter adapter = getItemAdapterForCategory(categoryId);
            adapter.swapCursor(cursor);

            // A load that finishes after the user has picked another category only refreshes its
            // cached adapter and does not replace the grid on screen.
            if (categoryAdapter.getSelectedId() == categoryId) {
                itemsRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do
    }

    @Override
    public void onItemClick(View view, BaseRecyclerAdapter.BaseItemViewHolder viewHolder) {
        switch (view.getId()) {
            case R.id.category_item_b:
                //showing the collection items of that category
                CategoryAdapter.CategoryButtonViewHolder categoryVh =
                        (CategoryAdapter.CategoryButtonViewHolder) viewHolder;
                showItemsInCategory(categoryVh.getModel().getId());
                break;
            case R.id.collection_item_ll_parent:
                //show a different dialog if it is purchased or not
                ItemAdapter.CollectionItemViewHolder itemVh =
                        (ItemAdapter.CollectionItemViewHolder) viewHolder;
                CollectionItem item = itemVh.getItem();
                // Purchase state is checked against the current user, re-read from the content
                // resolver on each tap; the view-item analytics event is logged only for items not
                // yet owned.
                if (item.isPurchased(UserManager.getCurrentUser(getContentResolver()))) {
                    showViewDialog(item);
                } else {
                    //log analytics event
                    mFirebaseAnalytics.logEvent(
                            "view_purchasable_item",
                            AnalyticsParams.makePurchasableItemParams(item.getDetails()));


                    // The adapter position is passed along so that onItemPurchase can refresh just
                    // that cell.
                    showBuyDialog(itemVh.getItem(), itemVh.getAdapterPosition());
                }
                break;
        }
    }
    //interface called after purchasing an item on PurchaseDialog
    @Override
    public void onItemPurchase(CollectionItem item, int position) {
        // Adapters are keyed by category id, so the purchased item's category finds the adapter
        // that holds its cell.
        int key = item.getDetails().getCategoryId();
        ItemAdapter adapter = itemAdapters.get(key, null);
        if (adapter != null) {
            // Passing the item as payload rebinds only that position; the coin and progress views
            // are then re-read from the provider.
            adapter.notifyItemChanged(position, item);
            updateUserCoinsView();
            updateProgressView();
            showViewDialog(item);
            mFirebaseAnalytics.logEvent(
                    "spend_coins",
                    AnalyticsParams.makePurchasableItemParams(item.getDetails()));
        } else {
            Log.e(TAG, "Item " + item.getDetails().getName() + " not updated. Adapter key " + key + " not found.");
        }
        // Runs whether or not the adapter was found.
        showBadgePrompt();
    }

    @Override
    public void onBadgePromptDialogClose() {
        // Only the coin count is re-read here; the progress bar is left as it is.
        updateUserCoinsView();
    }

    private void showItemsInCategory(int categoryId) {
        // A new loader attaches its adapter in onLoadFinished once the cursor arrives; otherwise
        // the cached adapter is attached at once and keeps receiving that loader's cursors through
        // onLoadFinished.
        if (!initNewItemLoader(categoryId)) {
            ItemAdapter adapter = getItemAdapterForCategory(categoryId);
            itemsRecyclerView.setAdapter(adapter);
        }
    }

    private boolean initNewItemLoader(int categoryId) {
        LoaderManager lm = getLoaderManager();
        // Loader ids are category ids here, so this checks whether a loader for this category
        // already exists; the method returns true only when it starts one.
        Loader loader = lm.getLoader(categoryId);

        if (loader == null) {
            Bundle loaderArgs = new Bundle(1);
            loaderArgs.putInt(LOADER_ARGS_CATEGORY_ID, categoryId);
            lm.initLoader(categoryId, loaderArgs, this);
            return true;
        } else {
            return false;
        }
    }

    private ItemAdapter getItemAdapterForCategory(int categoryId) {
        ItemAdapter adapter = itemAdapters.get(categoryId, null);

        if (adapter == null) {
            // Each new adapter gets the same asset path and typefaces.
            adapter = new ItemAdapter(
                    this,
                    this,
                    getString(R.string.path_collection_assets),
                    bodyTypeface,
                    buttonTypeface);

            itemAdapters.put(categoryId, adapter);
        }

        return adapter;
    }

    private void showBuyDialog(CollectionItem item, int position) {
        // Create the dialog on first use
        if (purchaseDialog == null) {
            purchaseDialog = PurchaseDialogFragment.newInstance(this);
        }
        // A null item reshows the dialog with the data it already holds.
        if (item != null) {
            purchaseDialog.updateData(item, position);
        }

        // The dialog instance is kept and reused across taps; unlike the badge prompt, it is not
        // looked up by tag after recreation.
        purchaseDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_PURCHASE_DIALOG);
    }

    private void showViewDialog(CollectionItem item) {
        // Create the dialog on first use
        if (viewDetailsDialog == null) {
            viewDetailsDialog = ViewItemDetailsDialogFragment.newInstance();
        }
        if (item != null) {
            viewDetailsDialog.updateData(item);
        }

        viewDetailsDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_VIEW_DIALOG);
    }

    private void updateUserCoinsView() {
        int userCoins = UserManager.getCurrentUserCoins(getContentResolver());
        // getQuantityString picks the plural form for userCoins and also formats that number into
        // it.
        String coinsMessage = getResources().getQuantityString(R.plurals.coins, userCoins, userCoins);
        userCoinsView.setText(coinsMessage);
    }

    private void updateProgressView() {
        // Update progress text
        int itemsCollectedCount = PurchasedItemManager.getCountForUser(getContentResolver(), userId);
        progressPercentView.setText(MathUtil.getPercentInString(itemsCollectedCount, itemsTotalCount));

        //animate the progress bar for smoothness
        int animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Animates from the bar's current progress, so repeated updates continue from where the
        // last one stopped instead of restarting from zero; the "progress" property name drives
        // ProgressBar.setProgress.
        ObjectAnimator progressBarProgressAnimator = ObjectAnimator.ofInt(itemsCollectedProgressBar,
                "progress",
                itemsCollectedProgressBar.getProgress(),
                itemsCollectedCount * PROGRESS_BAR_COUNT_FACTOR);
        progressBarProgressAnimator.setDuration(animationDuration);
        progressBarProgressAnimator.setInterpolator(getLinearInterpolator());
        progressBarProgressAnimator.start();
    }

    private void showBadgePrompt() {
        if (CompletedBadgeManager.hasNewBadges(getContentResolver())) {
            // isAdded keeps a later purchase from showing the prompt again while it is already
            // added.
            if (!badgePromptDialog.isAdded()) {
                badgePromptDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_BADGE_PROMPT_DIALOG);
            }
        }
    }

    /**
     * One interpolator is created lazily and shared by every progress animation.
     */
    private LinearInterpolator getLinearInterpolator() {
        if (linearInterpolator == null) {
            linearInterpolator = new LinearInterpolator();
        }
        return linearInterpolator;
    }
}
