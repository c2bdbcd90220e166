/*
 * Stands in for ExoPlayer 2's MediaSource (a renderer; not rebuilt here): a source appends the
 * windows of its clips to the player's timeline when the player prepares it.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public interface MediaSource {

    void prepareSource(Timeline timeline) throws IOException;
}
