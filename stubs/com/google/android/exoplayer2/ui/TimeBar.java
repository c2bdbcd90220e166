/*
 * Stands in for ExoPlayer 2's TimeBar (a renderer; not rebuilt here): the scrub listeners of a
 * progress bar.
 */
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    void addListener(OnScrubListener listener);

    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
