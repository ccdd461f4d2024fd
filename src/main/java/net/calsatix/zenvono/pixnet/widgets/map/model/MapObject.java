/*
 * Places a drawable on the map so that its pivot point lands on its position, and computes the
 * rectangle that both drawing and touch tests use. Each setter stores its value and then calls
 * reset(), which pushes the new bounds into the drawable; draw() repeats that step before
 * painting. Width and height stay at -1 until they are set, which means the drawable's own
 * intrinsic size is used.
 */
package net.calsatix.zenvono.pixnet.widgets.map.model;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A drawable placed on the map: its pivot point sits on its position; width and height default to the drawable's. */
public class MapObject {
    private final Object id;
    private Drawable drawable;
    private final Point position;
    private Point pivot;
    private final boolean touchable;
    /**
     * Any negative value falls back to the drawable's intrinsic size in getBounds; 0 gives an
     * empty box.
     */
    private int width = -1;
    private int height = -1;

    public MapObject(Object id, Drawable drawable, Point position, Point pivot, boolean touchable, boolean scalable) {
        this.id = id;
        this.drawable = drawable;
        this.position = position;
        this.pivot = pivot;
        this.touchable = touchable;
        reset();
    }

    public MapObject(Object id, Drawable drawable, int x, int y, boolean touchable, boolean scalable) {
        this(id, drawable, new Point(x, y), new Point(0, 0), touchable, scalable);
    }

    public Object getId() {
        return id;
    }

    public int getX() {
        return position.x;
    }

    public int getY() {
        return position.y;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        reset();
    }

    public void setWidth(int width) {
        this.width = width;
        reset();
    }

    public void setHeight(int height) {
        this.height = height;
        reset();
    }

    public void setPivotPoint(Point pivot) {
        this.pivot = pivot;
        reset();
    }

    /** The area the object covers, in map coordinates. */
    public Rect getBounds() {
        // A drawable without an intrinsic size reports -1, which is clamped to 0. For example,
        // position (100, 50), pivot (8, 16) and a 16x32 drawable give left 92 and top 34, so the
        // result is Rect(92, 34, 108, 66).
        int w = width >= 0 ? width : Math.max(drawable.getIntrinsicWidth(), 0);
        int h = height >= 0 ? height : Math.max(drawable.getIntrinsicHeight(), 0);
        int left = position.x - pivot.x;
        int top = position.y - pivot.y;
        return new Rect(left, top, left + w, top + h);
    }

    /** Applies position, pivot and size to the drawable. */
    public void reset() {
        // Does nothing while there is no drawable.
        if (drawable != null) drawable.setBounds(getBounds());
    }

    void draw(Canvas canvas) {
        if (drawable == null) return;
        // Bounds are computed again at each draw, so the drawable is placed by this object's
        // current values even if its bounds were changed after reset().
        drawable.setBounds(getBounds());
        drawable.draw(canvas);
    }
}
