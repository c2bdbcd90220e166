package ph.edu.fenrelix.ticktocktechtalk.util.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.widget.view.ScrollingImageView;

/**
 * The split runs off the UI thread, and the result is delivered on the main thread. The view is
 * held weakly so a pending task does not keep it alive. If the view is gone, the strips are
 * dropped.
 */
public class BitmapSplitter extends AsyncTask<Bitmap, Integer, ArrayList<Bitmap>> {

	private int cropWidth;
	private int cropHeight;

	private WeakReference<ScrollingImageView> callerReference;

	public BitmapSplitter(ScrollingImageView caller, int cropWidth, int cropHeight) {
		callerReference = new WeakReference<>(caller);
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(Bitmap... bitmap) {
		// Only the first bitmap passed to execute is split.
		return makeSplitBitmaps(bitmap[0], cropWidth, cropHeight);
	}

	@Override
	protected void onPostExecute(ArrayList<Bitmap> result) {
		ScrollingImageView caller = callerReference.get();
		if (caller != null) {
			caller.setBitmapList(result);
		}
	}

	/**
	 * Splits a bitmap horizontally into strips of the given width and the full bitmap height
	 *
	 * @param bitmap The original bitmap image
	 * @param spriteWidth The width of each sprite
	 * @param spriteHeight The height of each sprite
	 * @return The list of split images
	 */
	private ArrayList<Bitmap> makeSplitBitmaps(Bitmap bitmap, int spriteWidth, int spriteHeight) {

		ArrayList<Bitmap> outputArray = new ArrayList<>();

		int bitmapWidth = bitmap.getWidth();
		// spriteWidth must be positive or this loop never ends. The last strip takes the
		// remainder: width 1000 with sprite 300 gives strips of 300, 300, 300 and 100. Every strip
		// uses the full bitmap height.
		for (int i = 0; i < bitmapWidth; i += spriteWidth) {

			int actualWidth = spriteWidth;

			if (i + spriteWidth > bitmapWidth) {
				actualWidth = bitmapWidth - i;
			}

			// offset x and y are the top-left corner of the crop area.
			outputArray.add(Bitmap.createBitmap(bitmap, i, 0, actualWidth, bitmap.getHeight()));
		}

		return outputArray;
	}

}
