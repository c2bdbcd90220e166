package ph.edu.fenrelix.ticktocktechtalk.util.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Basic abstraction of a camera preview
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = CameraPreview.class.getName();

	private SurfaceHolder mHolder;
	private Camera camera;
	private SurfaceReadyListener surfaceReadyListener;

	/**
	 * Create a camera preview
	 *
	 * @param context       The current context
	 * @param camera        The camera
	 * @param surfaceReadyListener Notify when surface is ready
	 */
	public CameraPreview(Context context, Camera camera, SurfaceReadyListener surfaceReadyListener) {
		super(context);
		this.camera = camera;

		this.surfaceReadyListener = surfaceReadyListener;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	/**
	 * The camera is opened before this view is built, so a null camera means the open failed and
	 * the preview is skipped. In that case the listener is not notified either. If starting the
	 * preview throws, the error is only logged and the listener is still notified.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the preview.
		if (camera == null) {
			return;
		}

		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}

		if (surfaceReadyListener != null) {
			surfaceReadyListener.onSurfaceReady();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// empty. Take care of releasing the Camera preview in your activity.
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.

		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		try {
			// get rotation
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			// set preview size and make any resize, rotate or
			// reformatting changes here

			// start preview with new settings
			final ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				final Camera.Parameters camParam = camera.getParameters();
				final Camera.Size optimalSize = getOptimalPreviewSize(camParam.getSupportedPreviewSizes(),
				                                                 parent.getWidth(), parent.getHeight());

				Log.d(TAG, "Preview size " + optimalSize.width + " x " + optimalSize.height);

				camParam.setPreviewSize(optimalSize.width, optimalSize.height);
				camera.setParameters(camParam);

				// Only rotations 0 and 270 resize the parent. The preview's height and width are
				// passed in swapped order, so the parent keeps its height and takes a width scaled
				// by height/width. For example, a 640x480 preview in a 1000 px tall parent gives
				// 480/640 * 1000 = 750 px.
				if ((display.getRotation() == Surface.ROTATION_0) ||
						(display.getRotation() == Surface.ROTATION_270)) {
					// Set the width of the parent to match the aspect ratio of the preview.
					ViewGroup.LayoutParams layout = parent.getLayoutParams();
					layout.height = parent.getHeight();
					layout.width = getPreviewWidth(optimalSize.height, optimalSize.width, layout.height);
					Log.d("TAG", "Preview params: " + layout.width + " " + layout.height);
					parent.setLayoutParams(layout);
				}
			}

			// Set the display orientation depending on the rotation.  This affects the preview frame and
			// the picture displayed after snapshot.

			if (display.getRotation() == Surface.ROTATION_0) {
				// Rotations 90 and 180 leave whatever display orientation was set before.
				camera.setDisplayOrientation(90);
			} else if (display.getRotation() == Surface.ROTATION_270) {
				camera.setDisplayOrientation(180);
			}

			// The display is re-bound and the preview restarted even when the parent is null, so
			// the camera keeps its previous size.
			camera.setPreviewDisplay(mHolder);
			camera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	/**
	 * Find the optimal aspect ratio for the desired preview size
	 *
	 * @param previewSizes The sizes of the preview
	 * @param targetWidth  Desired width
	 * @param targetHeight Desired height
	 * @return The optimal preview size
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> previewSizes, int targetWidth, int targetHeight) {
		// This makes two passes. The first keeps only sizes whose width/height is within 0.05 of
		// the target ratio and picks the one closest in height. If none qualify, the second pass
		// picks the closest height at any ratio. Because the test is a strict "<", the earlier of
		// two equally close sizes wins. A null list returns null.
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) targetWidth / targetHeight;
		if (previewSizes == null) return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : previewSizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			// Cannot find the one match the aspect ratio, ignore the requirement
			for (Camera.Size size : previewSizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * The result is ref * (width / height), truncated toward zero. For example, (480, 640, 1000)
	 * gives 750.
	 */
	private int getPreviewWidth(int previewSizeWidth, int previewSizeHeight, int ref) {
		float ratioHW = (float) previewSizeWidth / previewSizeHeight;
		return (int) (ratioHW * ref);
	}

	public interface SurfaceReadyListener {
		void onSurfaceReady();
	}

}
