/*
 * Plays the video of one video activity inside the combo screen and switches between the default
 * controls and the replay controls. The content object comes in the arguments, and its item id
 * drives a CursorLoader. When a row arrives, the video model is kept and playVideo asks
 * ExpansionUtil to reach the expansion file. The handler then calls back either
 * accessExpansionFile, which resolves the path under the mounted OBB root and starts VideoPlayer,
 * or onAccessFailed, which reports the error. The player is released on pause or on stop depending
 * on API level, restarted through playVideo in onStart, and its values carried across recreation
 * through saved state.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo.video;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.fragment.BaseCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionEventHandler;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionUtil;
import ph.edu.fenrelix.ticktocktechtalk.util.video.VideoPlayer;

/**
 * Fragment controlling video playback on {@link VideoComboActivity}.
 */

public class VideoComboActivityFragment extends BaseCompatFragment implements
        VideoPlayer.OnCompletionListener, View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        ExpansionEventHandler.ExpansionFileAccessor {

    /**
     * Log tag used for the path debug line and for start failures.
     */
    private static final String TAG = "VideoComboActivityFragment";

    /**
     * One key serves two separate bundles: it holds the parcelled content in the fragment
     * arguments and the plain item id in the loader arguments.
     */
    private static final String ARGS_CONTENT = "VIDEO_ACTIVITY_ID";

    private static final int LOADER_ID = 0;
    /**
     * The player controller hides after one second without interaction.
     */
    private static final int CONTROLLER_TIMEOUT_MILLIS = 1000;

    private ViewGroup defaultControlsLayout;
    private ViewGroup doneControlsLayout;

    private Activity activity;
    private VideoPlayer videoPlayer;
    private LinearLayout videoHolder;

    /**
     * Read from the arguments in onViewCreated and passed to ExpansionUtil.accessOrMount on every
     * playVideo call.
     */
    private AppContract.Content content;

    // Data from ContentProvider
    private AppContract.VideoActivity videoActivityModel;

    /**
     * Receives the outcome of accessOrMount and calls back accessExpansionFile or onAccessFailed
     * on this fragment.
     */
    private ExpansionEventHandler expansionEventHandler;

    /**
     * Packs the whole content object, which onViewCreated later needs for both its item id and the
     * expansion access.
     */
    public static Bundle makeArguments(AppContract.Content content) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CONTENT, content);
        return args;
    }

    public VideoComboActivityFragment() {
        // Required empty constructor
    }

    public static VideoComboActivityFragment newInstance(AppContract.Content content) {
        VideoComboActivityFragment fragment = new VideoComboActivityFragment();
        fragment.setArguments(makeArguments(content));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_combo_activity_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        // Created before the loader starts, because a delivered cursor leads to playVideo, which
        // passes this handler on.
        expansionEventHandler = new ExpansionEventHandler(this);

        PlayerView playerView = view.findViewById(R.id.video_player_pv_video);
        playerView.setControllerShowTimeoutMs(CONTROLLER_TIMEOUT_MILLIS);

        TimeBar progressBar = view.findViewById(R.id.exo_progress);
        // The fragment registers as listener and so receives onVideoSizeChanged, onReady and
        // onCompletion from the player.
        videoPlayer = new VideoPlayer(activity, playerView, progressBar);
        videoPlayer.addOnCompletionListener(this);
        videoHolder = view.findViewById(R.id.video_player_ll_holder);
        View doneButton = view.findViewById(R.id.video_player_control_ll_done);
        View replayButton = view.findViewById(R.id.video_player_control_ll_replay);
        View fullscreenButton = view.findViewById(R.id.video_player_control_ll_fullscreen_holder);
        defaultControlsLayout = view.findViewById(R.id.video_player_control_fl_default_container);
        doneControlsLayout = view.findViewById(R.id.video_player_control_fl_done_container);

        // Hide fullscreen component
        fullscreenButton.setVisibility(View.GONE);
        // Manually show replay button when video is completed
        doneButton.setVisibility(View.GONE);
        // Replay is the only control given a click listener, and onClick handles only its id.
        replayButton.setOnClickListener(this);

        // Assumes arguments set by newInstance; content.getItemId() on the next lines needs a
        // non-null content.
        content = getArguments().getParcelable(ARGS_CONTENT);

        Bundle args = new Bundle();
        args.putInt(ARGS_CONTENT, content.getItemId());
        // The loader runs on every view creation, so the model is always loaded again after
        // recreation.
        getLoaderManager().initLoader(LOADER_ID, args, this);

        if (savedInstanceState != null) {
            // Restores the values that onSaveInstanceState put in the bundle. Those exist only if
            // a model had loaded before the state was saved.
            videoPlayer.setValues(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (videoActivityModel != null) {
            // Player values are saved only once a model exists; before that no video has been
            // requested.
            outState.putAll(videoPlayer.getValues());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the model is still null, so playback begins from onLoadFinished
        // instead. Later starts resume through playVideo after the player was released.
        if (videoActivityModel != null) {
            playVideo(videoActivityModel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.setPlayWhenReady(false);
        // Release is split by API level: at 23 and below it happens here, above 23 in onStop,
        // since from API 24 a paused activity can stay visible in multi-window mode.
        if (Util.SDK_INT <= 23) {
            videoPlayer.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            videoPlayer.release();
        }
    }

    @Override
    public void onVideoSizeChanged() {
        // The video holder becomes visible only once the player reports a video size.
        videoHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReady(Player player) {
        // Ready shows the default controls; completion below swaps in the done layout holding the
        // replay button.
        showDefaultControls(true);
    }

    @Override
    public void onCompletion(Player player) {
        showDefaultControls(false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.video_player_control_ll_replay:
                replayVideo();
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        switch (id) {
            case LOADER_ID:
                int videoActivityId = args.getInt(ARGS_CONTENT);
                Uri videoContentProviderUri =
                        ContentUris.withAppendedId(AppContentProvider.VIDEO_ACTIVITY_URI, videoActivityId);

                loader = new CursorLoader(
                        activity,
                        videoContentProviderUri,
                        null,
                        null,
                        null,
                        null
                );
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            if (cursor != null) {
                // If the cursor has no rows, the model keeps its previous value; with none, nothing
                // plays. The loader owns the cursor and hands it over again after a rotation.
                if(cursor.moveToFirst()) {
                    videoActivityModel = new AppContract.VideoActivity(cursor);
                }
                if (videoActivityModel != null) {
                    playVideo(videoActivityModel);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void accessExpansionFile(String filePath) {
        try {
            StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            // Looks up the directory where the system mounted the OBB file.
            String root = storageManager.getMountedObbPath(filePath);
            // Fills the path_video_activity format with the mount root and the model's relative
            // file path. The model was set by playVideo before access was requested.
            String videoFilePath = getString(R.string.path_video_activity, root, videoActivityModel.getFilePath());
            Log.d(TAG, "Play video at path " + videoFilePath);
            // An IOException from starting the player is reported through onVideoStartFailed
            // rather than thrown further.
            videoPlayer.start(videoFilePath);
        } catch (IOException e) {
            onVideoStartFailed(e);
        }
    }

    @Override
    public void onAccessFailed(int reason) {
        // Turns the numeric reason into its code name for the error message.
        String reasonStr = ExpansionEventHandler.getCodeName(reason);
        onVideoStartFailed(new Exception("Error accessing expansion file. Code " + reasonStr));
    }

    /**
     * The two control layouts always take opposite visibility: true shows the defaults, false
     * shows the done controls.
     */
    private void showDefaultControls(boolean shown) {
        if (shown) {
            doneControlsLayout.setVisibility(View.GONE);
            defaultControlsLayout.setVisibility(View.VISIBLE);
        } else {
            defaultControlsLayout.setVisibility(View.GONE);
            doneControlsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the model and requests access; playback starts later, when the handler calls
     * accessExpansionFile.
     */
    public void playVideo(AppContract.VideoActivity videoActivityModel) {
        this.videoActivityModel = videoActivityModel;

        ExpansionUtil.accessOrMount(activity, expansionEventHandler, content);
    }

    public void pauseVideo() {
        // videoPlayer is null until onViewCreated runs, and the activity may call this before
        // that.
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    private void replayVideo() {
        // Without a loaded model there is nothing to replay. Otherwise the player seeks to the
        // start and resumes playing.
        if (videoActivityModel != null) {
            videoPlayer.seekTo(0);
            videoPlayer.setPlayWhenReady(true);
        }
    }

    private void onVideoStartFailed(Exception e) {
        // Always logs the message; the toast is shown only while an activity reference exists.
        Log.e(TAG, e.getLocalizedMessage());
        if (activity != null) {
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
