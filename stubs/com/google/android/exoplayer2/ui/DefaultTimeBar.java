/*
 * Stands in for ExoPlayer 2's DefaultTimeBar (a renderer; not rebuilt here): the View layouts put
 * under id exo_progress. It keeps its scrub listeners and draws nothing.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DefaultTimeBar extends View implements TimeBar {

    private final List<OnScrubListener> listeners = new ArrayList<>();

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }
}
