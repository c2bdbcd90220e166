/*
 * Draws a horizontal strip of bitmaps that scrolls continuously by requesting a redraw on every
 * animation frame. When the view gets a size, onSizeChanged has Glide load the source drawable
 * scaled to the view height and passes it to a BitmapSplitter task built with this view.
 * setBitmapList installs a list of bitmaps, marks the view ready, notifies the listener and, if
 * configured, starts scrolling. onDraw tiles the bitmaps from mainOffset across the clip width,
 * wrapping round the list, and updateOffset moves that offset left by elapsed time times speed. A
 * negative speed reverses the list and mirrors draw positions, so the strip moves rightwards
 * instead.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.util.image.BitmapSplitter;

public class ScrollingImageView extends View {
    private static final int DEFAULT_DRAWABLE_ID = R.drawable.white_background;
    private static final int DEFAULT_PIXELS_PER_SECOND = 0;
    private static final boolean DEFAULT_SCROLL_ON_READY = true;
    private static final boolean DEFAULT_FREEZE_ON_FRAME_SKIP = true;
    private static final int MILLIS_IN_SECOND = 1000;
    /**
     * With freezing on, frames at least this many milliseconds apart leave the offset unchanged.
     */
    private static final int FREEZE_MILLIS_DIFF = 50;
    private static final int FREEZE_IF_FRAME_SKIP_COUNT = 3;

    private Rect clipBounds = new Rect();

    private BitmapSplitter bitmapSplitter;

    private boolean isReady;
    private boolean isStarted;

    private ArrayList<Bitmap> bitmapList = new ArrayList<>();

    /**
     * Index of the bitmap whose left edge sits at mainOffset; it is the first one drawn.
     */
    private int bitmapIndex;

    private int resId;
    private float pixelsPerSecond;
    /**
     * Speed as read from XML; pixelsPerSecond is recomputed from it on each resize so the rescaled
     * image keeps a proportional speed.
     */
    private float originalPixelsPerSecond;
    private boolean scrollOnReady;
    private boolean freezeOnFrameSkip;

    /**
     * Left edge of the bitmap at bitmapIndex in pixels; onDraw keeps it above minus that bitmap's
     * width, and it only decreases while scrolling.
     */
    private float mainOffset;
    private ReadyListener readyListener;
    /**
     * Milliseconds of the previous offset update; 0 means there is none, so the next update only
     * records the time.
     */
    private long lastDrawTime;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScrollingImageView,
                0, 0
        );

        try {
            resId = a.getResourceId(R.styleable.ScrollingImageView_sivSrc, DEFAULT_DRAWABLE_ID);
            pixelsPerSecond = a.getFloat(R.styleable.ScrollingImageView_sivPixelsPerSecond, DEFAULT_PIXELS_PER_SECOND);
            originalPixelsPerSecond = pixelsPerSecond;
            scrollOnReady = a.getBoolean(R.styleable.ScrollingImageView_sivScrollOnReady, DEFAULT_SCROLL_ON_READY);
            freezeOnFrameSkip = a.getBoolean(R.styleable.ScrollingImageView_sivFreezeOnFrameSkip, DEFAULT_FREEZE_ON_FRAME_SKIP);
        } finally {
            a.recycle();
        }

        if(isInEditMode()) {
            // -- for development -- //
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmapList.add(bitmap);
            start();
        }
    }

    public void start() {
        // Does nothing until setBitmapList has marked the view ready, and prevents a second frame
        // loop when one is already running.
        if(isStarted || !isReady) {
            return;
        }

        isStarted = true;
        postInvalidateOnAnimation();
    }

    public void pause() {
        if(!isStarted) {
            return;
        }

        isStarted = false;

        // Clearing the timestamp makes the first frame after a restart only record the time, so
        // the paused interval does not jump the offset.
        lastDrawTime = 0;
        invalidate();
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setBitmapList(ArrayList<Bitmap> bitmapList) {
        pause();

        this.bitmapList = bitmapList;
        // The new list may be shorter, so scrolling starts again from its first bitmap.
        bitmapIndex = 0;
        mainOffset = 0;

        // The list is reversed in place, which also changes the caller's list; with the mirrored
        // positions from getBitmapLeft the bitmaps keep their left-to-right order.
        if(pixelsPerSecond < 0) {
            Collections.reverse(bitmapList);
        }

        isReady = true;

        if(readyListener != null) {
            readyListener.onReady();
        }

        if(scrollOnReady) {
            start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without bitmaps the view keeps requesting frames until a list arrives.
        if(bitmapList.isEmpty() || !isReady) {
            postInvalidateOnAnimation();
            return;
        }

        // A first bitmap wider than the canvas can hold switches the view to a software layer.
        if(bitmapList.get(0).getWidth() > canvas.getMaximumBitmapWidth()) {
            if(getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // Drops each bitmap that has scrolled fully off, adding its width back and advancing the
        // index with wrap-around: offset -130 with a 100 px bitmap becomes -30 at the next index.
        while(mainOffset <= -bitmapList.get(bitmapIndex).getWidth()) {
            mainOffset = mainOffset + bitmapList.get(bitmapIndex).getWidth();
            bitmapIndex = (bitmapIndex + 1) % bitmapList.size();
        }

        canvas.getClipBounds(clipBounds);

        int offsetIndex = 0;

        float offsetLeft = mainOffset;

        // Tiles bitmaps rightwards until the clip width is covered, cycling the list, so a short
        // list repeats.
        while(offsetLeft < clipBounds.width()) {
            int currentBitmapIndex = (bitmapIndex + offsetIndex) % bitmapList.size();

            Bitmap bitmap = bitmapList.get(currentBitmapIndex);
            canvas.drawBitmap(bitmap, getBitmapLeft(bitmap, offsetLeft), 0, null);
            offsetLeft = offsetLeft + bitmap.getWidth();
            offsetIndex++;
        }

        // A paused view still draws its current frame but requests no further one.
        if(!isStarted) {
            return;
        }

        if(!isInEditMode()) {
            updateOffset();
            postInvalidateOnAnimation();
        }
    }

    private float getBitmapLeft(Bitmap bitmap, float offsetLeft) {
        // Mirrors positions for negative speeds: in a 400 px clip, a 100 px bitmap at offset 0 is
        // drawn at 300.
        return pixelsPerSecond < 0 ? clipBounds.width() - bitmap.getWidth() - offsetLeft : offsetLeft;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Resizes while scrolling are ignored; otherwise the view pauses, drops readiness and
        // cancels a running split before reloading at a height one pixel larger.
        if(w > 0 && h > 0 && !isStarted) {
            h++;

            pause();

            isReady = false;

            if(bitmapSplitter != null && bitmapSplitter.getStatus() == AsyncTask.Status.RUNNING) {
                bitmapSplitter.cancel(true);
            }

            // Decodes only the drawable's dimensions, without pixels, to derive the scaled width.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(getResources(), resId, options);

            // Scales width to keep the aspect ratio: a 1000x200 image and a 100 px view give h
            // 101, ratio 0.505 and w 505.
            float ratio = (float) h / options.outHeight;
            float scale = ratio / 1.0f;

            w = (int) (scale * options.outWidth);

            // Speed scales with the image and is rounded up: 60 px/s in that example becomes
            // ceil(30.3) = 31.
            pixelsPerSecond = (float) Math.ceil(((float) w / (float) options.outWidth) * originalPixelsPerSecond);

            final ScrollingImageView thisView = this;

            Glide.with(getContext()).load(resId).asBitmap()
                    .diskCacheStrategy(
                            DiskCacheStrategy.RESULT
                    )
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>(w, h) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A result arriving after scrolling has started is dropped.
                            if(isStarted) return;

                            if(bitmapSplitter != null && bitmapSplitter.getStatus() == AsyncTask.Status.RUNNING) {
                                bitmapSplitter.cancel(true);
                            }

                            // The splitter receives the view's current size, not the load size.
                            bitmapSplitter = new BitmapSplitter(thisView, getWidth(), getHeight());
                            bitmapSplitter.execute(bitmap);
                        }
                    });
        }
    }

    private void updateOffset() {
        if(lastDrawTime == 0) {
            lastDrawTime = System.currentTimeMillis();
        } else {
            long currentDrawTime = System.currentTimeMillis();

            float diffInSeconds = (float) (currentDrawTime - lastDrawTime) / (float) MILLIS_IN_SECOND;
            float diffInMillis = currentDrawTime - lastDrawTime;

            // Movement happens only if freezing is off or the gap is under 50 ms; at 31 px/s a 16
            // ms frame moves about 0.5 px, while an 80 ms gap moves nothing. The absolute speed is
            // used because direction comes from mirrored drawing.
            if(!freezeOnFrameSkip || diffInMillis < FREEZE_MILLIS_DIFF) {
                if(pixelsPerSecond != 0 && lastDrawTime > 0) {
                    mainOffset = mainOffset - (Math.abs(pixelsPerSecond) * diffInSeconds);
                }
            }

            lastDrawTime = currentDrawTime;
        }
    }

    /**
     * Called from setBitmapList once the bitmaps are installed, before any automatic start.
     */
    public interface ReadyListener {
        void onReady();
    }
}
