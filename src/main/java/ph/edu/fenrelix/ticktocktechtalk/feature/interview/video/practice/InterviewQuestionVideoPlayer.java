/*
 * Plays an interview question clip once and then repeats a second clip endlessly, reporting when
 * playback moves from one to the other. start joins the question source and a looping source into
 * one concatenated source, creates a new ExoPlayer, attaches it to the view and prepares it,
 * taking window, position and play-when-ready from fields of the VideoPlayer base. isPreparing
 * blocks repeated starts until the player reaches READY, is stopped or fails. A position
 * discontinuity that changes the window index calls the TrackChangeListener, and playback errors
 * are passed to the context when it implements PlayerErrorListener.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.util.video.VideoPlayer;

public class InterviewQuestionVideoPlayer extends VideoPlayer implements Player.EventListener {
  private static final String TAG =
      InterviewQuestionVideoPlayer.class.getCanonicalName();

  private boolean isPreparing;
  private TrackChangeListener trackChangeListener;
  /**
   * Window index last seen by onPositionDiscontinuity; start resets it to 0, the index of the
   * question clip, so the move into the loop is seen as a change.
   */
  private int currentTrackIndex;

  public InterviewQuestionVideoPlayer(Context context, PlayerView playerView,
                               TrackChangeListener listener) {
    super(context, playerView);
    this.trackChangeListener = listener;
  }

  interface PlayerErrorListener {
    void onError(ExoPlaybackException error);
  }

  interface TrackChangeListener {
    void onTrackChange();
  }

  public void start(String questionPath, String loopPath) throws IOException {
    Log.d(TAG, "Attempting to play: " + isOngoing() + " " + isPreparing);
    // A second call while playing or while an earlier start is still preparing returns without
    // building another player.
    if (isOngoing() || isPreparing) {
      return;
    }
    isPreparing = true;
    currentTrackIndex = 0;

    MediaSource questionSource = buildExtractorMediaSourceWithFileDataSource(Uri.parse(questionPath));
    MediaSource loopSource = buildExtractorMediaSourceWithFileDataSource(Uri.parse(loopPath));

    LoopingMediaSource loopingMediaSource = new LoopingMediaSource(loopSource);
    ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource(questionSource,
        loopingMediaSource);

    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context),
        new DefaultTrackSelector(), new DefaultLoadControl());
    // The listener is added before prepare so the READY state reached during preparation is
    // delivered to onPlayerStateChanged.
    player.addListener(this);
    playerView.setPlayer(player);
    // Seeking before prepare makes playback begin at the stored window and position rather than at
    // the start.
    player.seekTo(currentWindow, videoPosition);
    player.setPlayWhenReady(playWhenReady);
    player.prepare(concatenatedSource);
  }

  @Override
  public void stop() {
    super.stop();
    isPreparing = false;
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Only the first READY after start changes the flags; later state changes, including
    // buffering, are ignored here.
    if (isPreparing) {
        if (playbackState == Player.STATE_READY) {
          isPreparing = false;
          isPlaying = true;
        }
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException playerError) {
    // A failed prepare ends preparing, so a later start() is not ignored.
    isPreparing = false;
    // Nothing is reported when the context does not implement PlayerErrorListener.
    if (context instanceof PlayerErrorListener) {
      ((PlayerErrorListener) context).onError(playerError);
    }
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    // Only a change of window index counts, so a discontinuity inside the same window, such as a
    // seek, does not notify; the null check covers events arriving when no player exists.
    if (player == null || currentTrackIndex == player.getCurrentWindowIndex()) {
      return;
    }
    currentTrackIndex = player.getCurrentWindowIndex();
    trackChangeListener.onTrackChange();
  }
}
