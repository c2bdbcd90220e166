/*
 * Shows the topics of one module as a vertical list loaded by a CursorLoader from the topic URI in
 * seqNum order, and drives three dialogs over that list: a lesson prompt opened at a list
 * position, a resume-content dialog for the module's last uncompleted content, and a badge prompt
 * when new badges or rewards exist. The launching intent must carry the module title, id and icon,
 * and may carry a topic id that opens the lesson prompt for that topic at creation. The ids of the
 * loaded topics are kept in list order in topicIdList, saved across recreation, so a topic id can
 * be turned into a list position. The coin count is refreshed on each resume and whenever the
 * badge prompt closes.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActionBarActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicClearRewardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.LastUncompletedContentInModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt.BadgePromptDialog;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content.LessonPromptDialog;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content.ResumeContentDialog;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.shopandbadge.ShopAndBadgesDialogFragment;

public class LessonListActivity extends BaseActionBarActivity
    implements BaseRecyclerAdapter.ActionsHandler, BadgePromptDialog.DialogListener {

    private static final String TAG = LessonListActivity.class.getSimpleName();

    /**
     * Built once when the class loads, from the three required extra keys; onCreate throws it when
     * any of them is absent.
     */
    private static final String RUNTIME_ERROR_MISSING_INTENT_EXTRAS = String.format(
        Locale.getDefault(),
        "Activity requires intent extras: %s, %s and %s", LessonListActivity.INTENT_EXTRA_MODULE_TITLE,
        LessonListActivity.INTENT_EXTRA_MODULE_ID, LessonListActivity.INTENT_EXTRA_MODULE_ICON
    );

    /**
     * Bundle key under which onCreate hands the module id to onCreateLoader.
     */
    static final String LOADER_ARGS_MODULE_ID = "LOADER_ARGS_MODULE_ID";

    /**
     * Loader id of the topic query; onLoadFinished and onLoaderReset switch on it to route results
     * to the adapter.
     */
    static final int LOADER_TOPIC = 0;

    /**
     * Fragment tags, also used to find dialogs the fragment manager restored after recreation, so
     * a restored instance is reused instead of a second one being made.
     */
    private static final String LESSON_PROMPT_DIALOG = "LESSON_PROMPT_DIALOG";
    private static final String RESUME_CONTENT_DIALOG = "RESUME_CONTENT_DIALOG";
    private static final String BADGE_PROMPT_DIALOG = "BADGE_PROMPT_DIALOG";

    private static final String STATE_TOPIC_ID_LIST = "STATE_TOPIC_ID_LIST";
    public static final String INTENT_EXTRA_MODULE_TITLE = "MODULE_NAME";
    public static final String INTENT_EXTRA_MODULE_ID = "MODULE_ID";
    public static final String INTENT_EXTRA_MODULE_ICON = "MODULE_ICON";
    /**
     * Optional extra; only a value above zero makes onCreate open the lesson prompt for that
     * topic.
     */
    public static final String INTENT_EXTRA_TOPIC_ID = "TOPIC_ID";

    private TopicListAdapter topicListAdapter;
    private BadgePromptDialog badgePromptDialog;
    private LessonPromptDialog lessonPromptDialog;
    private TextView coinsTextView;
    /**
     * Topic ids in list order, rebuilt on every topic load, so an id's index here equals its
     * adapter position; null until the first load or a restore.
     */
    private ArrayList<Integer> topicIdList;
    private LinearLayout footerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean missingExtras = !intent.hasExtra(INTENT_EXTRA_MODULE_TITLE) ||
                                !intent.hasExtra(INTENT_EXTRA_MODULE_ID) ||
                                !intent.hasExtra(INTENT_EXTRA_MODULE_ICON);
        if (missingExtras) {
            throw new RuntimeException(RUNTIME_ERROR_MISSING_INTENT_EXTRAS);
        }

        setContentView(R.layout.lesson_list_activity);
        initFauxActionBar(getString(R.string.lesson_list_action_bar_title));

        Typeface font = Typeface.createFromAsset(getAssets(),
                getString(R.string.font_path_carlito_regular));
        RecyclerView recyclerView = findViewById(R.id.activity_lesson_list_rv);
        topicListAdapter = new TopicListAdapter(this, getLoaderManager(), font);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);

        ImageView iconView = findViewById(R.id.lesson_list_iv_module_icon);
        TextView textView = findViewById(R.id.lesson_list_tv_module_title);

        // Looks the drawable up by name, the icon extra plus "_white", e.g. "robot" becomes
        // "robot_white"; getIdentifier gives 0 when no drawable has that name.
        int drawableId = getResources().getIdentifier(
            intent.getStringExtra(INTENT_EXTRA_MODULE_ICON) + "_white",
            "drawable", getPackageName()
        );
        iconView.setImageResource(drawableId);
        textView.setText(intent.getStringExtra(INTENT_EXTRA_MODULE_TITLE));
        recyclerView.setAdapter(topicListAdapter);
        recyclerView.setLayoutManager(layoutManager);

        final int moduleId = intent.getIntExtra(INTENT_EXTRA_MODULE_ID, 0);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the dialog may already exist under its tag; only when it does not is a
        // new one created for this module.
        lessonPromptDialog = (LessonPromptDialog) fragmentManager.
                              findFragmentByTag(LESSON_PROMPT_DIALOG);
        if (lessonPromptDialog == null) {
            lessonPromptDialog = LessonPromptDialog.newInstance(moduleId);
        }

        badgePromptDialog = (BadgePromptDialog) fragmentManager
                            .findFragmentByTag(BADGE_PROMPT_DIALOG);
        if (badgePromptDialog == null) {
            badgePromptDialog = BadgePromptDialog.newInstance(this);
        }

        Bundle topicLoaderArgs = new Bundle();
        topicLoaderArgs.putInt(LOADER_ARGS_MODULE_ID, moduleId);
        // On recreation initLoader reconnects to the existing loader with this id and redelivers
        // its data instead of querying again; this activity receives the callbacks.
        getLoaderManager().initLoader(LOADER_TOPIC, topicLoaderArgs, this);

        footerLayout = findViewById(R.id.lesson_list_activity_ll_footer);
        coinsTextView = findViewById(R.id.lesson_list_tv_coins);
        Typeface tfCoins = Typeface.createFromAsset(getAssets(),
                getString(R.string.font_path_espresso_dolce));
        coinsTextView.setTypeface(tfCoins);

        // Runs last, once lessonPromptDialog has been assigned, since showing the prompt for a
        // topic uses that field.
        showLessonPromptForTopicIfNeeded();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, including returns from other screens, so the resume offer
        // reflects the latest uncompleted content.
        showResumeContentDialogIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        showBottomBar();
        updateCoinsView();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        ContentResolver contentResolver = getContentResolver();
        boolean hasNewBadges = CompletedBadgeManager.hasNewBadges(contentResolver);
        boolean hasNewRewards = TopicClearRewardManager.hasNewRewards(contentResolver);
        // Shows the badge prompt if either kind of news exists; the isAdded check keeps the same
        // dialog from being shown again while it is already attached.
        if (hasNewBadges || hasNewRewards) {
            if (!badgePromptDialog.isAdded()) {
                badgePromptDialog.show(getSupportFragmentManager(), BADGE_PROMPT_DIALOG);
            }
        }
    }

    @Override
    public void onItemClick(View view, BaseRecyclerAdapter.BaseItemViewHolder baseItemViewHolder) {
        // The lesson prompt receives the clicked row's position, which is the topic's index in
        // seqNum order; any open resume dialog is then dismissed so the two do not stand together.
        final int position = baseItemViewHolder.getAdapterPosition();
        lessonPromptDialog.show(getSupportFragmentManager(), LESSON_PROMPT_DIALOG, position);

        ResumeContentDialog resumeContentDialog = (ResumeContentDialog) getSupportFragmentManager()
            .findFragmentByTag(RESUME_CONTENT_DIALOG);
        if (resumeContentDialog != null) {
            resumeContentDialog.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the ids lets showLessonPromptForTopic map an id to a position before the
            // loader has delivered again.
            topicIdList = savedInstanceState.getIntegerArrayList(STATE_TOPIC_ID_LIST);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(STATE_TOPIC_ID_LIST, topicIdList);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final int moduleId = args.getInt(LOADER_ARGS_MODULE_ID);
        // Stays null for any id other than LOADER_TOPIC.
        CursorLoader cursorLoader = null;
        switch (id) {
            case LOADER_TOPIC:
                // The helper builds the moduleId condition; the module id itself goes in
                // selectionArgs as a string.
                String selection = AppContentProvider.prepareWhereEqualsClause(
                    "moduleId"
                );
                String[] selectionArgs = AppContentProvider.intToStringArray(moduleId);
                String sortOrder = "seqNum";
                cursorLoader = new CursorLoader(this, AppContentProvider.TOPIC_URI, null,
                        selection, selectionArgs, sortOrder);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_TOPIC:
                // The id list is rebuilt before the adapter gets the cursor, so positions in the
                // list and rows on screen come from the same data.
                makeTopicIdList(data);
                topicListAdapter.swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_TOPIC:
                // Drops the adapter's cursor when the loader resets, so rows stop reading from a
                // cursor the loader no longer holds.
                topicListAdapter.swapCursor(null);
                break;
        }
    }

    private void showBottomBar() {
        // The footer stays hidden while the tooltip status is INITIAL. Nothing here hides it again once
        // shown.
        if (DashboardManager.getShopAndBadgesTooltipStatus(this) == ShopAndBadgesDialogFragment.Status.INITIAL) {
            return;
        }
        footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the module's last uncompleted content; a null result means nothing to resume and no
     * dialog is shown.
     */
    private void showResumeContentDialogIfNeeded() {
        final int moduleId = getIntent().getIntExtra(INTENT_EXTRA_MODULE_ID, 0);
        AppContract.LastUncompletedContentInModule lastUncompletedContentInModule =
                LastUncompletedContentInModuleManager
                        .getLastUncompletedContentInModule(getContentResolver(), moduleId);

        if (lastUncompletedContentInModule == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        ResumeContentDialog dialog = (ResumeContentDialog) fragmentManager
                .findFragmentByTag(RESUME_CONTENT_DIALOG);
        if (dialog == null) {
            dialog = ResumeContentDialog.newInstance(ContentManager.find(getContentResolver(),
                    lastUncompletedContentInModule.getContentId()));
        }

        // The resume offer is held back while the lesson prompt is on screen.
        if (!lessonPromptDialog.isShowing()) {
            dialog.show(fragmentManager, RESUME_CONTENT_DIALOG);
        }
    }

    @Override
    public void onBadgePromptDialogClose() {
        updateCoinsView();
    }

    /**
     * Gets the position either from the loaded id list, where indexOf gives -1 for an id not in
     * it, or, before any load, from the database: a topic of another module is ignored, otherwise
     * the position is seqNum minus one, e.g. seqNum 3 gives position 2.
     */
    public void showLessonPromptForTopic(int topicId) {
        int topicPosition;
        if (this.topicIdList != null) {
            topicPosition = this.topicIdList.indexOf(topicId);
        } else {
            AppContract.Topic topic = TopicManager.find(getContentResolver(), topicId);
            int currentModuleId = getIntent().getIntExtra(INTENT_EXTRA_MODULE_ID, 0);
            if (topic.getModuleId() != currentModuleId) {
                return;
            }
            topicPosition = TopicManager.find(getContentResolver(), topicId).getSeqNum() - 1;
        }

        lessonPromptDialog.show(getSupportFragmentManager(), LESSON_PROMPT_DIALOG,
                topicPosition);
    }

    private void makeTopicIdList(Cursor cursor) {
        topicIdList = new ArrayList<Integer>();
        // The same cursor goes to the adapter next, so its position is saved and put back after
        // the walk.
        final int initialPosition = cursor.getPosition();
        // Moving to -1 makes the first moveToNext land on the first row whatever the position was.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            topicIdList.add(cursor.getInt(
                    cursor.getColumnIndex("_id")));
        }
        cursor.moveToPosition(initialPosition);
    }

    private void updateCoinsView() {
        ContentResolver resolver = getContentResolver();
        int coins = UserManager.getCurrentUserCoins(resolver);
        // The quantity string chooses the plural form by the count and also formats the count into
        // it, e.g. 1 selects the singular form.
        String templateString = getResources().getQuantityString(R.plurals.coins, coins, coins);
        coinsTextView.setText(templateString);
    }

    private void showLessonPromptForTopicIfNeeded() {
        // The default 0 means no topic was requested, so nothing is shown.
        final int topicId = getIntent().getIntExtra(INTENT_EXTRA_TOPIC_ID, 0);
        if (topicId > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ResumeContentDialog dialog = (ResumeContentDialog) fragmentManager.
                                            findFragmentByTag(RESUME_CONTENT_DIALOG);
            // A showing resume dialog is dismissed first so it does not sit over the requested
            // lesson prompt.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            showLessonPromptForTopic(topicId);
        }
    }
}
