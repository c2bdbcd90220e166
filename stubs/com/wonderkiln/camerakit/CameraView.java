/*
 * Stand-in for CameraKit's camera view (a camera device: not rebuilt). It shows no preview:
 * start() reports the camera ready and the preview set, stop() reports the camera stopped, and a
 * recording is an empty file in the app's cache folder, handed to onVideo when it ends.
 */
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private static final String TAG = CameraView.class.getSimpleName();

    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    /**
     * The file of the running recording, null while not recording.
     */
    private File videoFile;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    public void start() {
        report("CKCameraReadyEvent");
        report("CKPreviewChangedEvent");
    }

    public void stop() {
        report("CKCameraStoppedEvent");
    }

    public boolean isRecording() {
        return videoFile != null;
    }

    public void captureVideo() {
        File file = new File(getContext().getCacheDir(), "video.mp4");
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "Cannot create " + file, e);
        }
        videoFile = file;
    }

    /**
     * Ends the recording and hands its file to the listeners. The argument (whether the screen is
     * pausing) does not change what the camera does.
     */
    public void stopVideo(boolean paused) {
        // Cleared first: a listener may start the next recording from onVideo.
        CameraKitVideo video = new CameraKitVideo(videoFile);
        videoFile = null;
        for (CameraKitEventListener listener : listeners) {
            listener.onVideo(video);
        }
    }

    private void report(String type) {
        CameraKitEvent event = new CameraKitEvent(type);
        for (CameraKitEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
