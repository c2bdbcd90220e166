/*
 * Stands in for ExoPlayer 2's DefaultTrackSelector (a renderer; not rebuilt here): the stand-in
 * player selects no tracks, so it holds nothing.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
