/*
 * Stands in for ExoPlayer 2's VideoListener (a renderer; not rebuilt here). The stand-in player
 * reports the video size read from the clip's header; it draws no frame, so it never calls
 * onRenderedFirstFrame.
 */
package com.google.android.exoplayer2.video;

public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
