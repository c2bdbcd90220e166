/*
 * Stands in for ExoPlayer 2's PlayerView (a renderer; not rebuilt here): a FrameLayout holding the
 * content frame (id exo_content_frame) with the black shutter (id exo_shutter) in it. No frame is
 * ever drawn, so the shutter stays; it has no controller.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import ph.edu.fenrelix.ticktocktechtalk.R;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AspectRatioFrameLayout contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        View shutter = new View(context);
        shutter.setId(R.id.exo_shutter);
        shutter.setBackgroundColor(Color.BLACK);
        contentFrame.addView(shutter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Nothing is drawn, so there is nothing to attach.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }

    /**
     * There is no controller to hide.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }
}
