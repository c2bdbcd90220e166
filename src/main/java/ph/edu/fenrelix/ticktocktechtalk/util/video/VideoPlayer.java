/*
 * Plays an MP4 file from a path inside a PlayerView through an ExoPlayer, and keeps the window
 * index, position and play-when-ready flag across player rebuilds. release copies the live
 * player's state into fields before destroying it, and start builds a fresh player, prepares it
 * and seeks back to those fields. getValues and setValues carry the same fields through a Bundle,
 * so a screen can restore them before calling start. Player callbacks set the keep-screen-on flag,
 * notify one OnCompletionListener, and park playback END_BUFFER ms before the end so a frame stays
 * on screen.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityHelper;

/**
 * Serves as player event listener, video listener and time bar scrub listener at once; a time bar
 * passed to the constructor registers this object for scrub callbacks.
 */
public class VideoPlayer extends Player.DefaultEventListener implements VideoListener, TimeBar.OnScrubListener {

    public static final String STATE_VIDEO_POSITION = "VIDEO_POSITION";

    public static final String STATE_VIDEO_PLAYING = "VIDEO_PLAYING";

    public static final String STATE_CURRENT_WINDOW = "CURRENT_WINDOW";

    protected static final String STATE_FULLSCREEN = "FULLSCREEN";

    protected static final String STATE_PLAY_WHEN_READY = "PLAY_WHEN_READY";

    /**
     * Milliseconds kept back from the end: a 10,000 ms video is parked at 9,800 when it ends.
     */
    public static final int END_BUFFER = 200;

    private static final String TAG = "VideoPlayer";
    private AspectRatioFrameLayout exoContentFrame;
    private View exoShutterView;
    protected OnCompletionListener listener;

    /**
     * Public and non-final; isPositionNearTheEnd uses it as the tail window in milliseconds.
     */
    public static long DURATION_RANGE_MILLIS = 30;

    protected Context context;
    protected SimpleExoPlayer player;
    protected long videoPosition;
    protected PlayerView playerView;
    protected int currentWindow;
    protected boolean playWhenReady;
    protected boolean isPlaying;
    protected boolean isFullScreen;

    public VideoPlayer(Context context, PlayerView playerView) {
        this(context, playerView, null);
    }

    public VideoPlayer(Context context, PlayerView playerView, TimeBar timeBar) {
        this.context = context;
        this.playerView = playerView;
        // Either view may be null when the layout lacks that id, and the video callbacks check for
        // null before using them.
        exoContentFrame = playerView.findViewById(R.id.exo_content_frame);
        exoShutterView = playerView.findViewById(R.id.exo_shutter);

        if (timeBar != null) {
            timeBar.addListener(this);
        }
        setDefaultValues();
    }

    /**
     * Defaults mean the next start begins at the first window, position 0, and plays as soon as it
     * is ready.
     */
    private synchronized void setDefaultValues() {
        this.playWhenReady = true;
        this.currentWindow = 0;
        this.videoPosition = 0;
        this.isPlaying = false;
        this.isFullScreen = false;
    }

    /**
     * Call before start for the restored values to reach the seek. A missing position reads as 0
     * and a missing playing flag as false, while window and play-when-ready keep their current
     * values unless their keys are present.
     */
    public synchronized void setValues(Bundle bundle) {
        videoPosition = bundle.getLong(STATE_VIDEO_POSITION);
        isPlaying = bundle.getBoolean(STATE_VIDEO_PLAYING);

        if (bundle.containsKey(STATE_CURRENT_WINDOW)) {
            currentWindow = bundle.getInt(STATE_CURRENT_WINDOW);
        }

        if (bundle.containsKey(STATE_PLAY_WHEN_READY)) {
            playWhenReady = bundle.getBoolean(STATE_PLAY_WHEN_READY);
        }
    }

    /**
     * Each getter refreshes its cached field from the live player when there is one. The
     * fullscreen flag is written here, but setValues does not read it back.
     */
    public Bundle getValues() {
        Bundle bundle = new Bundle(5);
        bundle.putBoolean(STATE_PLAY_WHEN_READY, getPlayWhenReady());
        bundle.putInt(STATE_CURRENT_WINDOW, getCurrentWindow());
        bundle.putLong(STATE_VIDEO_POSITION, getCurrentPosition());
        bundle.putBoolean(STATE_VIDEO_PLAYING, isPlaying);
        bundle.putBoolean(STATE_FULLSCREEN, isFullScreen);

        return bundle;
    }

    /**
     * Builds a new player on every call and opens the file first, so a missing file throws
     * IOException before any player exists. A player that an earlier call built is released
     * first, keeping its position: a screen that starts again calls start from onStart and from
     * its loader.
     */
    public synchronized void start(String videoPath) throws IOException {
        release();
        isPlaying = true;

        Uri uri = Uri.parse(videoPath);

        Log.d(TAG, "Video URI is " + uri.toString());

        MediaSource mediaSource = buildExtractorMediaSourceWithFileDataSource(uri);

        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());

        playerView.setPlayer(player);

        player.addVideoListener(this);
        player.addListener(this);

        // Play-when-ready is set before prepare so the first READY already starts or holds
        // playback; the seek after prepare resumes the saved spot, e.g. a player released at 4,500
        // ms restarts at 4,500 ms.
        player.setPlayWhenReady(playWhenReady);
        player.prepare(mediaSource);

        player.seekTo(currentWindow, videoPosition);
    }

    public synchronized void release() {
        if (player != null) {
            // State is copied before the player is destroyed, because the next start seeks to
            // these fields.
            videoPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();

            player.release();
            player = null;
            isPlaying = false;
        }
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;

        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Both pass-throughs need a live player, so call them only after start and before release.
     */
    public void addListener(Player.EventListener eventListener) {
        player.addListener(eventListener);
    }

    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    /**
     * Unlike release, this also resets the saved window, position and play flag, so the next start
     * begins from 0.
     */
    public synchronized void stop() {
        release();
        setDefaultValues();
    }

    /**
     * Falls back to the last cached value when no player exists.
     */
    public boolean getPlayWhenReady() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
        }

        return playWhenReady;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }

        // -1 marks that no player exists.
        return -1;
    }

    protected int getCurrentWindow() {
        if (player != null) {
            currentWindow = player.getCurrentWindowIndex();
        }
        return currentWindow;
    }

    protected int getWindowCount() {
        if (player != null) {
            return player.getCurrentTimeline().getWindowCount();
        }
        return -1;
    }

    /**
     * The fields are updated along with the seek, so a later release or rebuild keeps this target;
     * the player must be non-null here.
     */
    protected synchronized void seekTo(int currentWindow, long videoPosition) {
        this.currentWindow = currentWindow;
        this.videoPosition = videoPosition;
        player.seekTo(currentWindow, videoPosition);
    }

    public void seekTo(long videoPosition) {
        seekTo(currentWindow, videoPosition);
    }

    protected void seekToEndofWindow() {
        if (player != null) {
            seekTo(currentWindow, player.getDuration());
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            videoPosition = player.getCurrentPosition();
        }

        return videoPosition;
    }

    public boolean isPositionNearTheEnd() {
        return isPositionNearLastMs(DURATION_RANGE_MILLIS);
    }

    /**
     * True only in the last window and within duration ms of its end, e.g. index 2 of 3 windows
     * with a 60,000 ms duration and a 30 ms range holds from 59,970 ms. With no player the window
     * count is -1, so the window test fails for any non-negative stored index.
     */
    public synchronized boolean isPositionNearLastMs(long duration) {
        int currentWindow = getCurrentWindow();
        int windowCount = getWindowCount();
        long currentPosition = getCurrentPosition();
        long totalDuration = getDuration();

        return (currentWindow + 1) == windowCount && currentPosition >= (totalDuration - duration);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Needs a live player that has moved past position 0.
     */
    public boolean isOngoing() {
        return player != null && player.getCurrentPosition() > 0;
    }

    /**
     * Opening the asset now makes a missing asset throw IOException here; the factory then hands
     * out this one opened instance, and only the MP4 extractor is tried.
     */
    protected MediaSource buildExtractorMediaSourceWithAssetDataSource(Uri uri) throws IOException {
        final AssetDataSource assetDataSource = new AssetDataSource(context);
        assetDataSource.open(new DataSpec(uri));

        DataSource.Factory assetDataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        return new ExtractorMediaSource.Factory(assetDataSourceFactory).setExtractorsFactory(Mp4Extractor.FACTORY).createMediaSource(uri);
    }

    protected MediaSource buildExtractorMediaSourceWithFileDataSource(Uri uri) throws IOException {
        final FileDataSource fileDataSource = new FileDataSource();
        // Any IOException from this open leaves through start before a player is built.
        fileDataSource.open(new DataSpec(uri));
        // This early open reports a missing file here. It is closed again, since the extractor
        // opens the source itself when it reads.
        fileDataSource.close();

        // Each createDataSource call returns the same instance, not a new one.
        DataSource.Factory fileDataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return fileDataSource;
            }
        };

        return new ExtractorMediaSource.Factory(fileDataSourceFactory).setExtractorsFactory(Mp4Extractor.FACTORY).createMediaSource(uri);
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void addOnCompletionListener(OnCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Callbacks arriving after release are ignored.
        if (player == null) {
            return;
        }

        setScreenOn(playWhenReady, playbackState);

        switch (playbackState) {
            case Player.STATE_READY:
                // With a known positive duration, more than END_BUFFER left reports onReady,
                // otherwise onCompletion. For a 10,000 ms video, READY at 9,850 gives 9,850 + 200
                // = 10,050, not below 10,000, so onCompletion; the parked position 9,800 sits
                // exactly on that boundary and also reports onCompletion.
                if (listener != null && player.getDuration() > 0) {
                    if (player.getCurrentPosition() + END_BUFFER < player.getDuration()) {
                        listener.onReady(player);
                    } else {
                        listener.onCompletion(player);
                    }
                }
                break;

            case Player.STATE_ENDED: {
                // Pause just before the end so the last frame stays visible
                setPlayWhenReady(false);
                // Goes through seekTo so the parked position is stored in the fields as well.
                seekTo(currentWindow, player.getDuration() - END_BUFFER);
                if (listener != null) {
                    listener.onCompletion(player);
                }
                break;
            }
        }

    }

    /**
     * Keeps the screen on only while READY with playWhenReady set, as the callback reports it.
     */
    private void setScreenOn(boolean playWhenReady, int playbackState) {
        // Without a window from the helper, the screen flag is left as it is.
        Window window = ActivityHelper.getWindow(context);
        if (window == null) {
            return;
        }

        switch (playbackState) {
            case Player.STATE_BUFFERING:
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
                window.clearFlags(WindowManager.LayoutParams
                        .FLAG_KEEP_SCREEN_ON);
                break;
            case Player.STATE_READY:
                if (playWhenReady) {
                    window.addFlags(WindowManager.LayoutParams
                            .FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams
                            .FLAG_KEEP_SCREEN_ON);
                }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException exo) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (exoContentFrame != null) {
            // Ratio is display width over height, e.g. 1920 by 1080 with pixel ratio 1 gives about
            // 1.78; a zero height falls back to 1 so nothing divides by zero. The listener hears
            // of the change only when the content frame exists.
            exoContentFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
            if (listener != null) {
                listener.onVideoSizeChanged();
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (exoShutterView != null) {
            // The shutter covers the surface until real video appears, so it is hidden at the
            // first rendered frame.
            exoShutterView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
    }

    @Override
    public synchronized void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        if (player == null) {
            return;
        }

        int playbackState = player.getPlaybackState();

        if (playbackState == Player.STATE_READY && position < getDuration() - END_BUFFER) {
            setPlayWhenReady(true);
        }
    }

    /**
     * onReady and onCompletion receive the underlying player itself.
     */
    public interface OnCompletionListener {

        void onCompletion(Player mediaPlayer);

        void onVideoSizeChanged();

        void onReady(Player mediaPlayer);
    }
}
