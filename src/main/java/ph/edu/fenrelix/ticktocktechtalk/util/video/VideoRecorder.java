/*
 * Records camera video and audio to a file through MediaRecorder, using a camera, camera id and
 * preview handed in earlier. The expected order is setCamera, prepare with the output path, start,
 * then stop. prepare unlocks and attaches the camera and returns false after cleaning up when
 * preparation fails; stop ends recording, deletes the file if stopping failed, and releases
 * everything. The orientation hint is the camera's mounted orientation minus the current display
 * rotation.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.util.camera.CameraPreview;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

public class VideoRecorder {

    public static final int RECORD_STOP_DELAY = 3000;

    private static final String TAG = "ph.edu.fenrelix.ticktocktechtalk.util.video.VideoRecorder";
    private static final int CAMERA_ROTATION = 270;

    private MediaRecorder mediaRecorder;
    private String outputFilePath;
    private boolean isRecording = false;

    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * -1 means no camera id was given, and prepare then skips the camcorder profile.
     */
    private int cameraId = -1;

    private Context context;


    public VideoRecorder(Context context) {
        this.context = context;
    }

    /**
     * Works only after a successful prepare; a failed prepare releases the recorder, so this then
     * just logs.
     */
    public void start() {
        if (mediaRecorder != null) {
            mediaRecorder.start();
            isRecording = true;
        } else {
            Log.e(TAG, "Call prepare first before recording");
        }
    }

    /**
     * Returns true when nothing was recording. If the recorder's stop throws, the partial output
     * file is deleted and false is returned, and the recorder is released in both cases.
     */
    public boolean stop() {
        boolean isStopSuccessful = true;

        if (isRecording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                FileUtils.deleteFile(outputFilePath);
                Log.d(TAG, "Stop called before output file was successfully created", e);
                isStopSuccessful = false;
            }
            release();

            isRecording = false;
        }

        return isStopSuccessful;
    }

    public void setCamera(Camera camera, int cameraId, CameraPreview cameraPreview) {
        this.camera = camera;
        this.cameraId = cameraId;
        this.cameraPreview = cameraPreview;
    }

    public boolean prepare(String outputFilePath) {
        this.outputFilePath = outputFilePath;

        mediaRecorder = new MediaRecorder();

        if (camera != null) {
            // The camera has to be unlocked before MediaRecorder can take it over.
            camera.unlock();
            mediaRecorder.setCamera(camera);
        }

        // Audio and video sources are set before setProfile, which MediaRecorder requires in that
        // order.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        if (cameraId != -1) {
            mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
        }

        mediaRecorder.setOrientationHint(getPreviewOrientation(context, cameraId));
        mediaRecorder.setOutputFile(outputFilePath);

        if (cameraPreview != null) {
            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
        }

        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException exception) {
            Log.e(TAG, "Failed to prepare: " + outputFilePath, exception);
            // release() drops the camera reference, so it is kept here to lock the camera again.
            Camera unlockedCamera = camera;
            release();

            if (unlockedCamera != null) {
                unlockedCamera.lock();
            }
            return false;
        }

        return true;
    }

    /**
     * Also drops the camera, id and preview, so setCamera must be called again before the next
     * prepare; the camera is not locked again here.
     */
    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();

            mediaRecorder = null;
            isRecording = false;
        }

        if (camera != null) {
            camera = null;
            cameraId = -1;
            cameraPreview = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Maps the display's rotation constant to degrees; an unmatched value stays 0.
     */
    public int getDeviceOrientation(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int surfaceRotation = windowManager.getDefaultDisplay().getRotation();

        int degrees = 0;
        switch (surfaceRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        return degrees;
    }

    public int getPreviewOrientation(Context context, int cameraId) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();

        Camera.getCameraInfo(cameraId, info);

        int deviceOrientation = getDeviceOrientation(context);
        // Adding 360 keeps the result non-negative: mounted at 90 with the display at 270 gives
        // (90 − 270 + 360) % 360 = 180, and 270 with 90 also gives 180.
        return (info.orientation - deviceOrientation + 360) % 360;
    }

}
