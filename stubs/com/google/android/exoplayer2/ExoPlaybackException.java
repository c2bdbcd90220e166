/*
 * Stands in for ExoPlayer 2's ExoPlaybackException (a renderer; not rebuilt here): wraps the
 * IOException of a clip whose MP4 header could not be read.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
