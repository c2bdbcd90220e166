/*
 * Positions a view inside its parent from a point given in screen coordinates, centring it
 * horizontally on that point but clamping it between two x bounds in parent coordinates.
 * centerBottomTo shifts the point up by the view's height and reuses centerTopTo.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.view.View;

public class ViewPositionHelper {
    public static void centerTopTo(View parent, View view, float x, float y,
                                   float boundMinX, float boundMaxX) {
        int[] loc = new int[2];
        parent.getLocationOnScreen(loc);

        // Subtracting the parent's on-screen origin turns the point into parent coordinates. For
        // example, a parent at screen x 100 and x 150 give 50.
        float relativeX = x - loc[0];
        float relativeY = y - loc[1];

        // This uses integer division, so a width of 41 gives 20. Before layout the width is 0, so
        // the left edge lands on x.
        float padRadius = view.getWidth() / 2;

        float minX = relativeX - padRadius;
        float maxX = relativeX + padRadius;

        if (minX < boundMinX) {
            view.setX(boundMinX);
        } else if (maxX > boundMaxX) {
            view.setX(boundMaxX - view.getWidth());
        } else {
            view.setX(minX);
        }
        view.setY(relativeY);
    }

    public static void centerBottomTo(View parent, View view, float x, float y,
                                      float boundMinX, float boundMaxX) {
        centerTopTo(parent, view, x, y - view.getHeight(), boundMinX, boundMaxX);
    }
}
