package ph.edu.fenrelix.ticktocktechtalk.util.camera;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import java.util.HashMap;

/**
 * Helpful functions for using a camera
 */
public class CameraUtils {

	private static final String TAG = CameraUtils.class.getName();
	private static final int INVALID_CAMERA_ID = -1;
	private static HashMap<Integer, Camera> cameraMap;

	/**
	 * Check if the device has a camera
	 * @param pm The {@link PackageManager}
	 * @return True if device has a camera
	 */
	public static boolean checkCameraHardware(PackageManager pm) {
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * A safe way to get an instance of the {@link Camera} object.
	 */
	public static Camera getCameraInstance(int cameraId){
		Camera camera = null;
		try {
			if (cameraId < 0) {
				Log.e(TAG, "No camera with id " + cameraId);
				return null;
			}
			camera = Camera.open(cameraId); // attempt to get a Camera instance

			Log.d(TAG, "CAMERA INITIALIZED " + camera);

			if (camera.getParameters() != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setRecordingHint(true);
				camera.setParameters(parameters);
			}

		} catch (Exception e){
			// Camera is not available (in use or does not exist)
			Log.e(TAG, "No camera detected", e);
		}
		return camera; // returns null if camera is unavailable
	}

	/**
	 * Get the front facing camera id, if it exists
	 * @return  The front facing camera id, if it exists. Else will return -1.
	 */
	public static int getFrontFacingCameraId() {
		int cameraCount = Camera.getNumberOfCameras();
		Log.d(TAG, cameraCount + " cameras detected");

		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				Log.d(TAG, "Front camera available");
				return camIdx;
			}
		}

		return INVALID_CAMERA_ID;
	}

	/**
	 * Check if device has a front facing camera
	 * @return  True if front facing camera exists
	 */
	public static boolean hasFrontFacingCamera() {
		return getFrontFacingCameraId() != INVALID_CAMERA_ID;
	}

}
