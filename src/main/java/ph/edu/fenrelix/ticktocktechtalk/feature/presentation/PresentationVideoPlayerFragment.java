/*
 * Plays the looping video list for one screen quadrant and reports to the hosting activity when it
 * is ready. The activity calls loadVideosForPresentation, which starts a loader for rows matching
 * the presentation and this fragment's video type. onLoadFinished builds shuffled paths, and
 * playVideos starts the player. The player's ready callback sets isReady and is forwarded to the
 * activity with the container ID. The chosen paths are saved, so a resume or recreation replays
 * the same shuffled list.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.presentation;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;

public class PresentationVideoPlayerFragment extends Fragment implements
        PresentationVideoPlayer.OnReadyListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    @SuppressWarnings("unused")
    private static final String TAG = PresentationVideoPlayerFragment.class.getName();

    /**
     * Saved-state key for the shuffled path list, so a recreated fragment replays the same order
     * instead of reshuffling.
     */
    private static final String SAVED_VIDEO_PATHS = "SAVED_VIDEO_PATHS";

    public static final String ARGS_PLAYER_ID = "ARGS_PLAYER_ID";
    public static final String ARGS_VIDEO_TYPE = "ARGS_VIDEO_TYPE";

    /**
     * This ID lives in the fragment's own loader manager, so it does not clash with the activity's
     * loader 0.
     */
    private static final int LOADER_VIDEO_ID = 0;
    private static final String LOADER_ARGS_PRESENTATION_ACTIVITY_ID = "LOADER_ARGS_PRESENTATION_ACTIVITY_ID";
    private static final String LOADER_ARGS_VIDEO_TYPE = "LOADER_ARGS_VIDEO_TYPE";

    private PresentationVideoPlayer videoPlayer;
    private boolean isReady;
    /**
     * Set by playVideos; it stays null until the first load, and while it is null onResume starts
     * nothing.
     */
    private String[] latestVideoPaths;

    public static PresentationVideoPlayerFragment newInstance(int containerId,
                                                              int videoType) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PLAYER_ID, containerId);
        args.putInt(ARGS_VIDEO_TYPE, videoType);

        PresentationVideoPlayerFragment fragment = new PresentationVideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.presentation_video_player_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PlayerView playerView = view.findViewById(R.id.presentation_video_player_fragment_pv);
        videoPlayer = new PresentationVideoPlayer(getActivity(), playerView);
        // The container ID becomes the player's ID, which the activity matches in its onReady
        // switch.
        videoPlayer.setOnReadyListener(getArguments().getInt(ARGS_PLAYER_ID), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (latestVideoPaths != null) {
            outState.putStringArray(SAVED_VIDEO_PATHS, latestVideoPaths);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            latestVideoPaths = savedInstanceState.getStringArray(SAVED_VIDEO_PATHS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on both pause and stop, so the activity waits for a fresh onReady before
        // treating this player as ready again.
        isReady = false;

        // On API 23 and below, playback stops in onPause; above it, onStop stops it instead.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isReady = false;

        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays only a known list, and only when the player is not already running.
        if (latestVideoPaths != null && !videoPlayer.isOngoing()) {
            playVideos(latestVideoPaths);
        }
    }

    @Override
    public void onReady(int id) {
        isReady = true;
        if (PresentationVideoPlayer.OnReadyListener.class.isInstance(getActivity())) {
            ((PresentationVideoPlayer.OnReadyListener) getActivity()).onReady(id);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != LOADER_VIDEO_ID) {
            return null;
        }

        int presentationId = args.getInt(LOADER_ARGS_PRESENTATION_ACTIVITY_ID);
        int type = args.getInt(LOADER_ARGS_VIDEO_TYPE);

        // The order matches the two placeholders: presentationActivityId first, then position,
        // which holds this fragment's type 0 to 3.
        String[] selectionArgs = {String.valueOf(presentationId), String.valueOf(type)};
        return new CursorLoader(getActivity(),
                AppContentProvider.PRESENTATION_ACTIVITY_VIDEO_URI,
                null,
                AppContentProvider.prepareWhereEqualsClause("presentationActivityId") +
                        " AND " +
                        AppContentProvider.prepareWhereEqualsClause("position"),
                selectionArgs,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Rewinds before reading, since a loader can deliver the same cursor again after its
        // position has moved.
        data.moveToPosition(-1);

        ArrayList<String> videos = new ArrayList<>();
        String prefix = getString(R.string.path_presentation_activity_video);
        while (data.moveToNext()) {
            videos.add(prefix +
                    data.getString(data.getColumnIndex("filename")));
        }
        // Shuffling gives a new order on each load; the result is kept in latestVideoPaths, so
        // later replays reuse it.
        Collections.shuffle(videos);

        playVideos(videos.toArray(new String[videos.size()]));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        stop();
    }

    public void stop() {
        videoPlayer.stop();
    }

    public boolean isReady() {
        return isReady;
    }

    public void loadVideosForPresentation(int presentationActivityId) {
        int type = getArguments().getInt(ARGS_VIDEO_TYPE);

        Bundle loaderArgs = new Bundle();
        loaderArgs.putInt(LOADER_ARGS_PRESENTATION_ACTIVITY_ID, presentationActivityId);
        loaderArgs.putInt(LOADER_ARGS_VIDEO_TYPE, type);
        // initLoader reuses an existing loader with this ID, so a repeated call receives the
        // current results rather than starting a new query.
        getLoaderManager().initLoader(LOADER_VIDEO_ID, loaderArgs, this);
    }

    public void playVideos(String... paths) {
        // Stored before starting, so the list is saved and replayed on resume even when start
        // throws.
        latestVideoPaths = paths;
        try {
            videoPlayer.start(latestVideoPaths);
        } catch (IOException e) {
            Log.e(TAG, "Failed to play videos for " + Arrays.toString(latestVideoPaths), e);
        }
    }
}
