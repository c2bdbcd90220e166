/*
 * Stands in for ExoPlayer 2's Timeline (a renderer; not rebuilt here): the windows of a prepared
 * source, one per clip, each with the duration and video size read from the clip's MP4 header and
 * the window that plays after it.
 */
package com.google.android.exoplayer2;

import java.util.ArrayList;
import java.util.List;

public final class Timeline {

    private final List<Window> windows = new ArrayList<>();

    public int getWindowCount() {
        return windows.size();
    }

    /**
     * Appends one clip's window. The window appended next plays after it; after the last one
     * playback ends.
     */
    public void addWindow(long durationMs, int width, int height) {
        windows.add(new Window(durationMs, width, height, windows.size() + 1));
    }

    /**
     * Loops the windows from first to the last one appended: the last is followed by first again.
     */
    public void loopFrom(int first) {
        windows.get(windows.size() - 1).next = first;
    }

    Window getWindow(int index) {
        return windows.get(index);
    }

    static final class Window {
        final long durationMs;
        final int width;
        final int height;
        int next;

        Window(long durationMs, int width, int height, int next) {
            this.durationMs = durationMs;
            this.width = width;
            this.height = height;
            this.next = next;
        }
    }
}
