/*
 * Hosts a camera preview inside a container view. On resume it opens the camera with the id in
 * cameraId and adds a CameraPreview that draws into that container. On pause and on stop it
 * removes the preview before it releases the camera, so the next resume opens both again.
 * Subclasses can set cameraId before onResume and override onSurfaceReady, which the preview calls
 * once its surface is created.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.camera;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * A fragment for previewing camera frames
 */
public class CameraPreviewFragment extends Fragment implements CameraPreview.SurfaceReadyListener {

	private static final String TAG = CameraPreviewFragment.class.getName();

	protected Camera camera;
	protected int cameraId;

	private FrameLayout cameraPreviewContainer;
	private CameraPreview cameraPreview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.camera_preview_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cameraPreviewContainer = view.findViewById(R.id.camera_preview_fragment_holder);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "Camera fragment resumed");
		if (camera == null) {
			// This can return null when the id is negative or the camera cannot be opened. The
			// preview is still built in that case, and CameraPreview then skips starting the
			// preview when its surface is created.
			camera = CameraUtils.getCameraInstance(cameraId);
			Log.i(TAG, "Create camera instance");
		}

		// The release methods set this field back to null, so each resume after a pause builds a
		// fresh preview for the newly opened camera.
		if (cameraPreview == null) {
			Log.i(TAG, "Make preview");
			makeCameraPreview();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Release Camera, so it can be used by other apps
		releaseCameraPreview();
		releaseCamera();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onPause has usually run first. Both release methods check for null, so these calls then
		// do nothing.
		releaseCameraPreview();
		releaseCamera();
	}

	/**
	 * Release default camera
	 */
	protected void releaseCamera() {
		if (camera != null) {
			Log.i(TAG, "Releasing camera");
			camera.release();
			camera = null;
		}
	}

	/**
	 * Release the camera preview
	 */
	protected void  releaseCameraPreview() {
		if (cameraPreview != null) {
			Log.d(TAG, "Releasing camera preview");
			// The callback is removed before the view is detached, so that removing it sends no
			// more surface events to the preview for this camera.
			cameraPreview.getHolder().removeCallback(cameraPreview);
			cameraPreviewContainer.removeView(cameraPreview);
			cameraPreview = null;
		}
	}

	/**
	 * Make a camera preview
	 */
	private void makeCameraPreview() {
		Log.d(TAG, "Making camera preview");

		cameraPreview = new CameraPreview(getActivity(), camera, this);
		// cameraPreviewContainer is only set in onViewCreated, so this needs the view to exist
		// before onResume.
		cameraPreviewContainer.addView(cameraPreview);

		cameraPreview.setZOrderMediaOverlay(true);
	}

	public CameraPreview getCameraPreview() {
		return cameraPreview;
	}

	/**
	 * This is an empty hook, called from CameraPreview.surfaceCreated after the preview has
	 * started.
	 */
	@Override
	public void onSurfaceReady() {
	}
}
