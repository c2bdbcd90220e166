/*
 * Screen that shows a header, a content fragment supplied by the subclass and a Ready button, then
 * hands the learner on to the multiple-choice rubrics screen. onCreate builds the views. On a
 * fresh start it adds the content fragment and builds a folder path from the project root and a
 * current-time folder name; after recreation it restores that path instead. It then starts a
 * CursorLoader for the rubric rows that match the content's id and type. The Ready button stays
 * disabled until onLoadFinished reads a quiz id from the first row. A click then starts
 * ComboRubricsActivity with the content, folder path and quiz id, and closes this screen.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * Base activity class that shows the following views in order (from top to bottom):
 * <ol>
 * <li>Header TextView</li>
 * <li>Windowed content fragment (e.g., <code>ListeningActivityFragment</code>)</li>
 * <li>Question TextView (for the rubrics text)</li>
 * <li>Ready Button (to show the rubrics <code>Fragment</code>)</li>
 * </ol>
 *
 * @see #createWindowedContentFragment()
 * @see #getHeaderText()
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseComboActivityWithRubrics extends BaseActivityActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {


    /**
     * Checked in both onCreateLoader and onLoadFinished. It lives in the activity's own
     * LoaderManager, so it is kept apart from loaders that fragments start in theirs.
     */
    private static final int LOADER_ID_ACTIVITY_RUBRIC = 1;

    /**
     * Tag used both to add the content fragment and to find it again after the activity is
     * recreated.
     */
    private static final String FRAGMENT_TAG_WINDOWED_CONTENT = "WINDOWED_CONTENT";

    private static final String ARGS_ACTIVITY_ID = "ACTIVITY_ID";

    private static final String ARGS_ACTIVITY_TYPE = "ACTIVITY_TYPE";

    /**
     * Key for the saved folder path, so a recreated activity keeps the same folder instead of
     * making a new one.
     */
    private static final String STATE_STORAGE_PATH = "STORAGE_PATH";

    /**
     * A static field of the same name in a subclass hides this array rather than overriding it.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Set only when addWindowedContentFragment runs, which onCreate does on a fresh start. After
     * recreation it stays null, and the restored fragment is reached through
     * findWindowedContentFragment.
     */
    @SuppressWarnings("WeakerAccess")
    protected Fragment windowedContentFragment;

    private TextView headerTextView, questionTextView;

    private Button readyButton;


    /**
     * Read from the first rubric row. It stays 0 until onLoadFinished sets it, and the Ready
     * button is disabled until then.
     */
    private int rubricsQuizId;

    private String storageFolderPath;


    /**
     * Adds the windowed content fragment or shows an existing one from previous instance.
     */
    private void addWindowedContentFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        // Looks up by tag first, so an already attached fragment is shown rather than a second one
        // being added to the same container.
        windowedContentFragment = fm.findFragmentByTag(FRAGMENT_TAG_WINDOWED_CONTENT);

        if (windowedContentFragment == null) {
            windowedContentFragment = createWindowedContentFragment();

            final int flId = R.id.combo_fl_content_fragment;
            fm.beginTransaction()
                    .add(flId, windowedContentFragment, FRAGMENT_TAG_WINDOWED_CONTENT)
                    .commit();
        } else {
            fm.beginTransaction()
                    .show(windowedContentFragment)
                    .commit();
        }
    }

    /**
     * @return the windowed content <code>Fragment</code> based on its tag;
     * <code>null</code> if not currently showing
     */
    @Nullable
    protected Fragment findWindowedContentFragment() {
        return getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_WINDOWED_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.combo_activity);
        // Keeps the display on while this window is visible, so the screen doesn't time out while
        // the learner follows the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        headerTextView = findViewById(R.id.combo_tv_header);
        questionTextView = findViewById(R.id.combo_tv_question);
        readyButton = findViewById(R.id.combo_b_ready);

        final AssetManager assets = getAssets();
        Typeface textTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));
        Typeface buttonTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_gidole_regular));
        headerTextView.setTypeface(textTypeface);
        questionTextView.setTypeface(textTypeface);
        readyButton.setTypeface(buttonTypeface);


        // Stays disabled until the rubric query returns a row. If no row matches, the button never
        // enables and the rubrics screen can't be reached from here.
        readyButton.setEnabled(false);

        readyButton.setOnClickListener(this);


        // On recreation the fragment manager restores the content fragment itself, so it is only
        // added on a fresh start. Likewise the folder path is made once and afterwards read back
        // from the saved state.
        if (savedInstanceState == null) {
            addWindowedContentFragment();

            storageFolderPath = FileUtils.makeFolderPath(
                    getProjectRootDir(), FileUtils.getCurrentTimeFolderName());
        } else {
            storageFolderPath = savedInstanceState.getString(STATE_STORAGE_PATH);
        }

        headerTextView.setText(getHeaderText());

        // initLoader reuses an existing loader after a configuration change. The query isn't run
        // again, and the last cursor is delivered to onLoadFinished anew.
        loadRubrics();

        onContentStart();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_STORAGE_PATH, storageFolderPath);
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the rubric loader is built here; any other id yields null.
        if (id != LOADER_ID_ACTIVITY_RUBRIC) {
            return null;
        }

        final int activityId = args.getInt(ARGS_ACTIVITY_ID);
        final int activityType = args.getInt(ARGS_ACTIVITY_TYPE);
        final String selection = AppContentProvider.prepareAndClauses(
                "activityId",
                "activityType");
        // The two values go in the same order as the column names above: activity id, then
        // activity type, both turned into strings.
        final String[] selectionArgs =
                AppContentProvider.intToStringArray(activityId, activityType);

        return new CursorLoader(
                this,
                AppContentProvider.ACTIVITY_RUBRIC_URI, // all quizzes under the activity
                null, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Only the first row is read. If the cursor is empty, the quiz id and the button stay as
        // they were.
        if (loader.getId() == LOADER_ID_ACTIVITY_RUBRIC && data.moveToFirst()) {
            rubricsQuizId = new AppContract.ActivityRubric(data).getQuizId();
            readyButton.setEnabled(true);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.combo_b_ready) {
            showRubricsActivity();
        }
    }


    /**
     * Shows the rubrics activity.
     */
    private void showRubricsActivity() {
        // Passes the same folder path on, so the rubrics screen works in this screen's folder.
        // finish removes this screen, so Back doesn't return to it.
        Intent intent = ComboRubricsActivity.makeIntent(
                this, content, storageFolderPath, rubricsQuizId);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the question and answers of the rubrics for the activity.
     */
    private void loadRubrics() {
        Bundle args = new Bundle();
        args.putInt(ARGS_ACTIVITY_TYPE, content.getType());
        // The content's id and type become the loader arguments that onCreateLoader turns into the
        // selection.
        args.putInt(ARGS_ACTIVITY_ID, content.getId());

        getSupportLoaderManager()
                .initLoader(LOADER_ID_ACTIVITY_RUBRIC, args, this);
    }


    /**
     * @return the string for the header <code>TextView</code>
     */
    protected abstract String getHeaderText();

    /**
     * @return the windowed content <code>Fragment</code>
     */
    protected abstract Fragment createWindowedContentFragment();
}
