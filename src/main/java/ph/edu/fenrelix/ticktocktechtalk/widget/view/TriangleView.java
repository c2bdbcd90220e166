/*
 * Fills an isosceles triangle spanning the view's bounds with a colour read from XML, pointing up
 * by default or down when the facing attribute is 1. The path is rebuilt in onSizeChanged and
 * shared by onDraw and, on Lollipop and later, by the outline provider, so the view's shadow
 * follows the triangle.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import ph.edu.fenrelix.ticktocktechtalk.R;

public class TriangleView extends View {
    private int color;
    private int facing;

    private Paint paint;
    private Path path;

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TriangleView,
                0, 0
        );

        try {
            this.color = a.getColor(
                    R.styleable.TriangleView_triangleColor,
                    ContextCompat.getColor(context, R.color.white)
            );

            this.facing = a.getInt(
                    R.styleable.TriangleView_triangleFacing,
                    Facing.UP
            );
        } finally {
            a.recycle();
        }

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(this.color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(path, paint);
    }

    private Path makeTrianglePath(int w, int h) {
        // Integer halving drops an odd pixel: with w 101 the base runs from 0 to 100, leaving the
        // last column empty.
        int halfWidth = w / 2;

        Path path = new Path();

        path.moveTo(halfWidth, 0);
        path.lineTo(halfWidth * 2, h);
        path.lineTo(0, h);
        path.lineTo(halfWidth, 0);
        path.close();

        // Facing down rotates the path 180 degrees about its own bounds centre, moving the apex to
        // the bottom middle.
        switch(this.facing) {
            case Facing.DOWN:
                Matrix matrix = new Matrix();
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);

                matrix.postRotate(180, bounds.centerX(), bounds.centerY());
                path.transform(matrix);
                break;
            case Facing.UP:
            default:
                break;
        }

        return path;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.path = makeTrianglePath(w, h);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new TriangleOutline(w, h));
        }
    }

    /**
     * Values of the triangleFacing attribute; any value other than DOWN draws facing up.
     */
    private class Facing {
        static final int UP = 0;
        static final int DOWN = 1;
    }

    /**
     * Supplies the view's current triangle path as a convex outline.
     */
    private class TriangleOutline extends ViewOutlineProvider {
        int width;
        int height;

        TriangleOutline(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setConvexPath(path);
        }
    }
}
