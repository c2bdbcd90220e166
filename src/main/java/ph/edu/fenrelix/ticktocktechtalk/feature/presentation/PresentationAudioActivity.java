/*
 * Records the user reading a presentation aloud while four fragments loop videos, one per screen
 * quadrant. onCreate fixes the recording folder, attaches or reuses the four player fragments and
 * the recorder fragment, then loads the presentation row for the current content. When that row
 * arrives, its ID goes to every player fragment, and each one loads and plays its own videos and
 * reports back through onReady. Recording starts only once every player reports ready. The stop
 * button leads to onRecordingStop, which stops the recorder and the players and finishes the
 * activity.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.presentation;

import android.Manifest;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * Activity for handling:
 * 1. Audio recording of user's reading of the presentation
 * 2. Automatic video playback on different quadrants of the screen
 */
public class PresentationAudioActivity extends BaseContentActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        PresentationVideoPlayer.OnReadyListener,
        PresentationAudioRecorderFragment.RecorderListener {

    @SuppressWarnings("unused")
    private static final String TAG = PresentationAudioActivity.class.getName();

    /**
     * Bundle key that carries the recording folder across recreation, so a restarted recording
     * lands in the same folder instead of a new time-stamped one.
     */
    private static final String STATE_RECORDING_STORAGE_PATH = "RECORDING_STORAGE_PATH";

    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Quadrant containers; each ID is both where a player fragment is placed and the ID that
     * fragment reports in onReady.
     */
    private static final int[] PLAYER_CONTAINER_IDS = new int[]{
            R.id.presentation_audio_activity_rl_container_top_left,
            R.id.presentation_audio_activity_rl_container_top_right,
            R.id.presentation_audio_activity_rl_container_bottom_left,
            R.id.presentation_audio_activity_rl_container_bottom_right,
    };

    private static final int LOADER_PRESENTATION_ID = 0;
    private static final String LOADER_ARGS_CONTENT_ID = "LOADER_ARGS_CONTENT_ID";

    /**
     * Folder for the recording, built once per fresh start from the dated project root, the audio
     * folder name and a time-based folder name.
     */
    private String recordingStoragePath;

    /**
     * Player fragments keyed by container ID; the loops here only walk them with valueAt, so their
     * order does not matter.
     */
    private SparseArray<PresentationVideoPlayerFragment> playerFragments;
    private PresentationAudioRecorderFragment recorderFragment;

    /**
     * _id of the presentation row loaded for the current content; it names the recording file and
     * selects each player's videos. It stays zero until onLoadFinished sets it.
     */
    int presentationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_audio_activity);

        // Keeps the display on while the videos play and the user reads.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Restoring the path keeps the folder chosen on the first creation; only a fresh start
        // computes a new one.
        if (savedInstanceState != null) {
            recordingStoragePath =
                    savedInstanceState.getString(STATE_RECORDING_STORAGE_PATH);
        } else {
            File projectRootDir = FileUtils.getProjectRootDirWithDate(this);
            recordingStoragePath = FileUtils.makeFolderPath(projectRootDir.getAbsolutePath(),
                    getString(R.string.presentation_audio_folder_name),
                    FileUtils.getCurrentTimeFolderName());
        }

        playerFragments = new SparseArray<>();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The loop index doubles as the video type. Type 0..3 follows PLAYER_CONTAINER_IDS order,
        // so reordering that array changes which quadrant plays which position.
        // After recreation the restored fragments are reused instead of being added again.
        for (int type = 0; type < 4; type++) {
            int containerId = PLAYER_CONTAINER_IDS[type];
            PresentationVideoPlayerFragment fragment = (PresentationVideoPlayerFragment)
                    getFragmentManager().findFragmentById(containerId);
            if (fragment == null) {
                fragment = PresentationVideoPlayerFragment.newInstance(containerId, type);
                fragmentTransaction.add(containerId, fragment);
            }
            playerFragments.put(containerId, fragment);
        }
        fragmentTransaction.commit();

        // The recorder fragment is likewise reused when the fragment manager has restored it.
        recorderFragment = (PresentationAudioRecorderFragment) getFragmentManager()
                .findFragmentById(R.id.presentation_audio_activity_fl_container_stop);
        if (recorderFragment == null) {
            recorderFragment = PresentationAudioRecorderFragment.newInstance(
                    R.id.presentation_audio_activity_fl_container_stop);
            getFragmentManager().beginTransaction()
                    .add(R.id.presentation_audio_activity_fl_container_stop, recorderFragment)
                    .commit();
        }

        // The current content's ID becomes the loader's selection argument; onCreateLoader reads
        // it back from this bundle.
        Bundle loaderArgs = new Bundle();
        loaderArgs.putInt(LOADER_ARGS_CONTENT_ID, content.getId());
        getLoaderManager().initLoader(LOADER_PRESENTATION_ID, loaderArgs, PresentationAudioActivity.this);

        onContentStart();
    }

    @Override
    public void onRecordingStop() {
        // stop() hands back the path it was recording to and clears it, so the recorder fragment
        // does not restart recording when it resumes.
        String outputFilePath = recorderFragment.stop();
        endActivity(outputFilePath);
        onContentCompletion();
    }

    @Override
    public void onRecordingError(IOException e, String outputPath) {
        String message = "Error recording: " + outputPath;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Log.e(TAG, message, e);
    }

    /**
     * Stops every player before finishing, so none keeps playing while the activity closes, and
     * shows where the recording went.
     */
    private void endActivity(String outputFilePath) {
        stopVideoPlayers();

        String message = "Answer stored at: " + outputFilePath;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_RECORDING_STORAGE_PATH, recordingStoragePath);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != LOADER_PRESENTATION_ID) {
            return null;
        }

        // Queries presentation rows whose contentId equals this ID, with all columns and default
        // order.
        int contentId = args.getInt(LOADER_ARGS_CONTENT_ID);
        return new CursorLoader(this,
                    AppContentProvider.PRESENTATION_ACTIVITY_URI,
                    null,
                    AppContentProvider.prepareWhereEqualsClause("contentId"),
                    AppContentProvider.intToStringArray(contentId),
                    null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only the first row is used; its _id becomes presentationId.
        cursor.moveToFirst();
        presentationId = cursor.getInt(
                cursor.getColumnIndex("_id"));

        // Each fragment then starts its own loader, filtered by this ID and its quadrant's type.
        for (int i = 0; i < playerFragments.size(); i++) {
            playerFragments.valueAt(i).loadVideosForPresentation(presentationId);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onReady(int id) {
        // Only the four quadrant container IDs, which the player fragments pass up as their ID,
        // can trigger recording.
        switch (id) {
            case R.id.presentation_audio_activity_rl_container_bottom_left:
            case R.id.presentation_audio_activity_rl_container_bottom_right:
            case R.id.presentation_audio_activity_rl_container_top_left:
            case R.id.presentation_audio_activity_rl_container_top_right:
                if (checkAllVideoPlayersReady()) {
                    // The file is named after the presentation: presentationId 7 gives 7.3gp
                    // inside recordingStoragePath.
                    String name = String.valueOf(presentationId) + ".3gp";
                    String outputPath = FileUtils
                            .makeFilePath(name, recordingStoragePath);
                    try {
                        recorderFragment.start(outputPath);
                    } catch (IOException e) {
                        // A failure to start goes through the same error path the recorder
                        // fragment uses, showing a toast and writing a log entry.
                        onRecordingError(e, outputPath);
                    }
                }
        }
    }

    /**
     * True only when every player fragment has become ready since it last paused or stopped; while
     * one is still preparing, recording waits for that fragment's onReady.
     */
    private boolean checkAllVideoPlayersReady() {
        for (int i = 0; i < playerFragments.size(); i++) {
            if (!playerFragments.valueAt(i).isReady()) {
                return false;
            }
        }
        return true;
    }

    private void stopVideoPlayers() {
        for (int i = 0; i < playerFragments.size(); i++) {
            playerFragments.valueAt(i).stop();
        }
    }
}
