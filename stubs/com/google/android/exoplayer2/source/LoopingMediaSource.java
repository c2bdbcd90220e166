/*
 * Stands in for ExoPlayer 2's LoopingMediaSource (a renderer; not rebuilt here): the windows of
 * its source, looped without end.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource mediaSource;

    public LoopingMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public void prepareSource(Timeline timeline) throws IOException {
        int first = timeline.getWindowCount();
        mediaSource.prepareSource(timeline);
        timeline.loopFrom(first);
    }
}
