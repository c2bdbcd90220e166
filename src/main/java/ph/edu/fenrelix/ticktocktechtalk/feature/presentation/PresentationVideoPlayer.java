/*
 * Wraps a video player that plays a list of paths back to back on repeat and signals once when
 * playback first becomes ready. start builds one media source per path, joins them in order,
 * creates a fresh player that loops the whole list, and prepares it. onPlayerStateChanged then
 * calls the listener set by setOnReadyListener with the stored ID.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.presentation;

import android.content.Context;
import android.net.Uri;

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

import ph.edu.fenrelix.ticktocktechtalk.util.video.VideoPlayer;

/**
 * Video player that easily allows for playing a list of videos
 * continuously and automatically
 */
public class PresentationVideoPlayer extends VideoPlayer {

    interface OnReadyListener {
        /**
         * Callback when video player is ready
         */
        void onReady(int id);
    }

    private OnReadyListener onReadyListener;

    /**
     * True from start until the first STATE_READY; this keeps later returns to the ready state
     * from firing onReady again.
     */
    private boolean isPreparing;

    /**
     * Passed back to the listener so that one listener can tell several players apart.
     */
    private int id;

    public PresentationVideoPlayer(Context context, PlayerView playerView) {
        super(context, playerView);
    }

    public void setOnReadyListener(int id, OnReadyListener onReadyListener) {
        this.id = id;
        this.onReadyListener = onReadyListener;
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Do nothing for now
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (isPreparing && playbackState == Player.STATE_READY) {
            isPreparing = false;
            isPlaying = true;

            if (onReadyListener != null) {
                onReadyListener.onReady(id);
            }
        }
    }

    public void start(String... paths) throws IOException {
        isPreparing = true;

        // Paths keep their array order in the concatenated source, so the first path plays first.
        MediaSource[] mediaSources = new MediaSource[paths.length];
        for (int i = 0; i < paths.length; i++) {
            Uri uri = Uri.parse(paths[i]);
            mediaSources[i] = buildExtractorMediaSourceWithAssetDataSource(uri);
        }
        MediaSource mediaSource = new ConcatenatingMediaSource(mediaSources);

        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context),
                new DefaultTrackSelector(), new DefaultLoadControl());

        // Repeating all windows makes the list start over after its last video.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);

        playerView.setPlayer(player);

        // Seek position and playWhenReady are set before prepare, so playback begins at the stored
        // window and position.
        player.seekTo(currentWindow, videoPosition);
        player.setPlayWhenReady(playWhenReady);

        player.prepare(mediaSource);
    }
}
