/*
 * Stands in for ExoPlayer 2's DefaultRenderersFactory (a renderer; not rebuilt here): the stand-in
 * player renders nothing, so it holds nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
