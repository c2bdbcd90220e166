/*
 * Stands in for ExoPlayer 2's DefaultLoadControl (a renderer; not rebuilt here): the stand-in
 * player buffers nothing, so it holds nothing.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
