/*
 * Stands in for ExoPlayer 2's ConcatenatingMediaSource (a renderer; not rebuilt here): the windows
 * of its sources, played one after another.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    public ConcatenatingMediaSource(boolean isAtomic, MediaSource... mediaSources) {
        this(mediaSources);
    }

    @Override
    public void prepareSource(Timeline timeline) throws IOException {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.prepareSource(timeline);
        }
    }
}
