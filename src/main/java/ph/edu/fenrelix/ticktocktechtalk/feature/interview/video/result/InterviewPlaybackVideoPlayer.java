package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.util.video.VideoPlayer;

/**
 * A video player that can play multiple videos continuously, without any interruptions.
 */
public class InterviewPlaybackVideoPlayer extends VideoPlayer {
    private static final String TAG = "InterviewPlaybackVideoPlayer";

    private PlayerStateListener stateListener;

    /**
     * Requires a context, a player view, and a player state listener in order to run.
     *
     * @param context the context to build the resources with
     * @param playerView the player view to play and display the video interview
     * @param stateListener listener responsible for the different player state changes
     * @param fullScreen true if the player is playing in fullscreen mode, false otherwise
     */
    public InterviewPlaybackVideoPlayer(Context context, PlayerView playerView,
                                        PlayerStateListener stateListener, boolean fullScreen) {
        // The base class holds the context, playerView, player and the saved playback fields used
        // below.
        super(context, playerView);
        this.stateListener = stateListener;

        setFullScreen(fullScreen);
    }


    /**
     * Starts the media source stream with the videos listed.
     *
     * @param fullPaths a list of video paths to stream
     */
    public void start(List<String> fullPaths) throws IOException {
        // The sources are built first, so an IOException leaves no new player created.
        MediaSource mediaSource = buildConcatenatingMediaSourceFromFileDataSources(fullPaths);

        // Each call to start creates a new player.
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(context),
                new DefaultTrackSelector(),
                new DefaultLoadControl());

        player.addListener(this);
        playerView.setPlayer(player);

        // Resumes at the window and position held by the base fields, which setValues can restore.
        // An untouched player starts at the default.
        player.seekTo(currentWindow, videoPosition);
        player.setPlayWhenReady(playWhenReady);
        // With repeat off, STATE_ENDED is reached after the last window.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.prepare(mediaSource);
    }

    /**
     * This builds a concatinating media source through going through every video stored at the
     * specified directory reference and building media sources with the individualy stored video.
     *
     * @param fullPaths a list of the full paths for the video files used
     * @return the built concatinating media source
     * @throws IOException throws an exception if the media extractor can't read the media in the
     * specified directory
     */
    private MediaSource buildConcatenatingMediaSourceFromFileDataSources(List<String> fullPaths)
            throws IOException {

        Log.d(TAG, "Build media source list of size " + fullPaths.size());

        // An empty list gives a concatenation with no windows.
        MediaSource[] videoSources = new MediaSource[fullPaths.size()];

        int index = 0;
        for (String fullPath : fullPaths) {
            Uri videoUri = Uri.parse(fullPath);

            Log.d(TAG, "Adding media source for file " + videoUri.toString());
            videoSources[index] = buildExtractorMediaSourceWithFileDataSource(videoUri);
            index++;
        }

        // false makes the concatenation non-atomic, so each file stays a separately seekable
        // window.
        return new ConcatenatingMediaSource(false, videoSources);
    }


    /// Media listener methods

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:

                // When the player buffers while still on the stored window, seek to the end of
                // that window
                if (getCurrentWindow() == currentWindow) {
                    seekToEndofWindow();
                }
                break;

            case Player.STATE_ENDED:
                if (player != null) {
                    // Fires only on the last window. For example, with 3 files the windows are 0
                    // to 2, so it fires when index 2 ends.
                    if (getCurrentWindow() + 1 == player.getCurrentTimeline().getWindowCount()) {
                        stateListener.onPlayerStateEnded();
                    }
                }
                break;

            // Not going to handle the rest of the player states.
            case Player.STATE_READY:
            case Player.STATE_IDLE:
        }
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are only logged and the state listener is not told.
        Log.d(TAG, "Something went error with the player " + error.getLocalizedMessage());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (player != null) {
            // Keeps the stored window in step with playback, so saved state and the buffering
            // check use the window now playing.
            if (currentWindow != player.getCurrentWindowIndex()) {
                currentWindow = player.getCurrentWindowIndex();
            }
        }
    }


    /// Playback listener stuf

    /**
     * The interface that can be used to receive the player state events.
     */
    public interface PlayerStateListener {

        /**
         * Called when the player state ends.
         */
        void onPlayerStateEnded();
    }
}
