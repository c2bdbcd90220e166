/*
 * Stands in for ExoPlayer 2's SimpleExoPlayer (a renderer; not rebuilt here). It decodes and draws
 * nothing; it keeps the player's state. prepare reads each clip's duration and video size from its
 * MP4 header, then reports the size and READY on the main looper. While READY and playWhenReady the
 * position advances with the main looper's clock (SystemClock.uptimeMillis); at the end of a
 * window playback moves to the next one (a position discontinuity), loops back (LoopingMediaSource,
 * REPEAT_MODE_ALL) or ends (STATE_ENDED). There is no buffering: local clips are READY at once.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    // As C.TIME_UNSET: the duration before the source is prepared.
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private static final int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    private static final int DISCONTINUITY_REASON_SEEK = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final Runnable windowEnd = this::onWindowEnd;

    private Timeline timeline = new Timeline();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int windowIndex;
    // The position in the window at the uptime anchorMs.
    private long positionMs;
    private long anchorMs;
    private int videoWidth;
    private int videoHeight;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            setState(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Reads the clips' headers now; the timeline, the video size and READY follow on the main
     * looper. A seek made before keeps its window and position.
     */
    public void prepare(MediaSource mediaSource) {
        Timeline prepared = new Timeline();
        try {
            mediaSource.prepareSource(prepared);
        } catch (IOException e) {
            handler.post(() -> {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(new ExoPlaybackException(e));
                }
            });
            return;
        }
        handler.post(() -> {
            timeline = prepared;
            reportVideoSize();
            setState(playWhenReady, STATE_READY);
        });
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        anchorMs = SystemClock.uptimeMillis();
        if (playbackState == STATE_ENDED) {
            handler.post(() -> {
                if (playbackState == STATE_ENDED) {
                    setState(playWhenReady, STATE_READY);
                }
            });
        }
        scheduleWindowEnd();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    public long getCurrentPosition() {
        if (playbackState != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        return Math.min(positionMs + SystemClock.uptimeMillis() - anchorMs, getDuration());
    }

    public long getDuration() {
        return timeline.getWindowCount() == 0 ? TIME_UNSET : timeline.getWindow(windowIndex).durationMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    // Fixes the position reached so far as the new anchor, before the state or playWhenReady
    // changes.
    private void settle() {
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.uptimeMillis();
    }

    private void scheduleWindowEnd() {
        handler.removeCallbacks(windowEnd);
        if (playbackState == STATE_READY && playWhenReady) {
            handler.postDelayed(windowEnd, getDuration() - positionMs);
        }
    }

    private void setState(boolean playWhenReady, int playbackState) {
        settle();
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        scheduleWindowEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void onWindowEnd() {
        int next = timeline.getWindow(windowIndex).next;
        if (next == timeline.getWindowCount() && repeatMode == REPEAT_MODE_ALL) {
            next = 0;
        }
        if (next == timeline.getWindowCount()) {
            setState(playWhenReady, STATE_ENDED);
            return;
        }
        windowIndex = next;
        positionMs = 0;
        anchorMs = SystemClock.uptimeMillis();
        scheduleWindowEnd();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        }
        reportVideoSize();
    }

    private void reportVideoSize() {
        Timeline.Window window = timeline.getWindow(windowIndex);
        if (window.width == videoWidth && window.height == videoHeight) {
            return;
        }
        videoWidth = window.width;
        videoHeight = window.height;
        for (VideoListener listener : videoListeners) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, 0, 1f);
        }
    }
}
