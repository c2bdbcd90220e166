/*
 * Runs a mindfulness audio activity. It adds a playback fragment for the current content and loads
 * the quiz id of the content's rubric through a loader. When playback ends, it hands the content,
 * a storage folder path and that quiz id to the unscored rubrics screen, then finishes. The folder
 * path is built from the project root and the current time on a fresh start and is kept across
 * recreation through the saved state. The fragment reports the end of playback through
 * onPlaybackFinished, and the quit confirm dialog pauses its playback. The quiz id stays 0 until
 * the loader delivers a row, so finishing before then passes 0.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.mindfulness;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.UnscoredComboRubricsActivity;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

public class MindfulnessActivity extends BaseActivityActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, MindfulnessActivityFragment.MindfulnessActivityFragmentListener {

    private static final String FRAGMENT_TAG_WINDOWED_CONTENT = "WINDOWED_CONTENT";

    private static final String ARGS_ACTIVITY_ID = "ACTIVITY_ID";
    private static final String ARGS_ACTIVITY_TYPE = "ACTIVITY_TYPE";
    private static final String STATE_STORAGE_PATH = "STORAGE_PATH";
    private static final int LOADER_ID_ACTIVITY_RUBRIC = 0x01;

    public static final String[] PERMISSIONS = new String[0];

    /**
     * This reference is only set on a fresh start. After recreation it is null, because the
     * fragment manager restores the fragment itself and onCreate does not add it again.
     */
    protected Fragment windowedContentFragment;

    private String storageFolderPath;

    /**
     * Filled by the rubric loader; it stays 0 until a matching row arrives.
     */
    private int rubricsQuizId;


    /**
     * The content's item id picks the mindfulness activity row, and the path_mindfulness_activity
     * string resource gives the asset folder for its audio.
     */
    protected Fragment createWindowedContentFragment() {
        return MindfulnessActivityFragment.newInstance(this.content.getItemId(),
                this.getString(R.string.path_mindfulness_activity));
    }

    private void addWindowedContentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The first branch adds the fragment under a tag so findWindowedContentFragment can find
        // it again after recreation. The second branch only shows again a fragment this instance
        // already holds.
        if (windowedContentFragment == null) {
            windowedContentFragment = createWindowedContentFragment();

            fragmentManager.beginTransaction()
                    .add(R.id.mindfulness_activity_fl_fragment_holder,
                            windowedContentFragment, FRAGMENT_TAG_WINDOWED_CONTENT)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .show(windowedContentFragment)
                    .commit();
        }
    }


    private Fragment findWindowedContentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        return fragmentManager.findFragmentByTag(FRAGMENT_TAG_WINDOWED_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.mindfulness_activity);

        // A new time-stamped folder is made only on a fresh start. On recreation the fragment is
        // already restored and the earlier path comes back from the saved state, so recordings
        // stay in one folder.
        if (savedInstanceState == null) {
            addWindowedContentFragment();

            this.storageFolderPath = FileUtils.makeFolderPath(this.getProjectRootDir(),
                    FileUtils.getCurrentTimeFolderName());
        } else {
            this.storageFolderPath = savedInstanceState.getString(STATE_STORAGE_PATH);
        }

        // initLoader reuses an existing loader with the same id across recreation, so the rubric
        // query is not started twice and its cursor is delivered again.
        this.loadRubrics();

        this.onContentStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(STATE_STORAGE_PATH, this.storageFolderPath);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_ACTIVITY_RUBRIC: {
                int activityId = args.getInt(ARGS_ACTIVITY_ID);
                int activityType = args.getInt(ARGS_ACTIVITY_TYPE);

                // Matches rubric rows on both activity id and activity type. The ids are turned
                // into strings in the same order as the two AND clauses.
                return new CursorLoader(this, AppContentProvider.ACTIVITY_RUBRIC_URI,
                        null,
                        AppContentProvider.prepareAndClauses("activityId", "activityType"),
                        AppContentProvider.intToStringArray(activityId, activityType),
                        null);
            }

            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_ID_ACTIVITY_RUBRIC: {
                // Only the first matching row is read. If no row matches, rubricsQuizId keeps its
                // current value.
                if (cursor.moveToFirst()) {
                    AppContract.ActivityRubric activityRubric = new AppContract.ActivityRubric(cursor);

                    this.rubricsQuizId = activityRubric.getQuizId();
                }

                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    protected void onShowQuitConfirmDialog() {
        super.onShowQuitConfirmDialog();

        // Found by tag instead of through windowedContentFragment, because that field is null
        // after recreation.
        MindfulnessActivityFragment fragment = (MindfulnessActivityFragment) findWindowedContentFragment();
        if (fragment != null) {
            fragment.pausePlayback();
        }
    }

    private void showRubricsActivity() {
        Intent intent = UnscoredComboRubricsActivity.makeIntent(this, this.content, this.storageFolderPath,
                this.rubricsQuizId);
        startActivity(intent);

        // Finishing removes this screen, so going back from the rubrics screen does not return to
        // the finished audio.
        this.finish();
    }

    private void loadRubrics() {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateLoader.
        args.putInt(ARGS_ACTIVITY_TYPE, this.content.getType());
        args.putInt(ARGS_ACTIVITY_ID, this.content.getId());

        this.getSupportLoaderManager().initLoader(LOADER_ID_ACTIVITY_RUBRIC, args, this);
    }

    @Override
    public void onPlaybackFinished() {
        this.showRubricsActivity();
    }
}
