/*
 * Computes the pivot offset a MapObject subtracts from its position: (0, 0) puts the drawable's
 * top-left corner on the position, and the center option puts its middle there.
 */
package net.calsatix.zenvono.pixnet.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/** The point of a drawable that sits on an object's position. */
public class PivotFactory {
    public enum PivotPosition { PIVOT_TOP_LEFT, PIVOT_CENTER }

    public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
        if (position == PivotPosition.PIVOT_CENTER) {
            // Integer division: a 15x9 drawable gives (7, 4), and one with no intrinsic size (-1)
            // gives 0.
            return new Point(drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        }
        return new Point(0, 0);
    }
}
