/*
 * Keeps map objects in one list whose order is both drawing order and touch order: draw paints
 * from first to last, so findTouched walks backwards and reports the topmost hit first. Every
 * mutator ends in changed(), which asks the owner view for a redraw once setOwner has been called;
 * before then, changes are only stored. The layer id is copied into each ObjectTouchEvent so a
 * listener can tell which layer a hit came from.
 */
package net.calsatix.zenvono.pixnet.widgets.map.model;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.calsatix.zenvono.pixnet.widgets.map.events.ObjectTouchEvent;
import net.calsatix.zenvono.pixnet.widgets.map.interfaces.Layer;

/** A layer of map objects, drawn in the order they were added; the widget that shows it is redrawn on changes. */
public class MapLayer implements Layer {
    private final long id;
    /**
     * Copy-on-write: draw and getMapObject iterate a snapshot, so objects can be added or removed
     * while a frame is being drawn without a ConcurrentModificationException.
     */
    private final List<MapObject> objects = new CopyOnWriteArrayList<>();
    private boolean visible = true;
    private float scale = 1f;
    private View owner;

    public MapLayer(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setOwner(View owner) {
        this.owner = owner;
    }

    public void setScale(float scale) {
        this.scale = scale;
        changed();
    }

    public float getScale() {
        return scale;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public MapObject getMapObject(Object id) {
        for (MapObject o : objects) {
            if (o.getId().equals(id)) return o;
        }
        return null;
    }

    @Override
    public void addMapObject(MapObject object) {
        objects.add(object);
        changed();
    }

    @Override
    public void removeMapObject(Object id) {
        // A lookup by id, matched with equals on each object's id; a redraw is requested whether
        // or not an object matched.
        MapObject o = getMapObject(id);
        if (o != null) objects.remove(o);
        changed();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    @Override
    public int getMapObjectCount() {
        return objects.size();
    }

    /** Adds to out the touchable objects under the map point, topmost first. */
    public void findTouched(int mapX, int mapY, List<ObjectTouchEvent> out) {
        // Walks from the last-added object down, because that object was drawn last and lies on
        // top. If A and then B were added and both cover the point, out gets B first and then A.
        for (int i = objects.size() - 1; i >= 0; i--) {
            MapObject o = objects.get(i);
            if (o.isTouchable() && o.getBounds().contains(mapX, mapY)) out.add(new ObjectTouchEvent(id, o.getId()));
        }
    }

    /** Adds the bounds of all objects to out. */
    public void unionBounds(Rect out) {
        // Rect.union grows out to cover each box; if out starts empty, it takes the first
        // non-empty box as it is, and boxes with zero width or height add nothing.
        for (MapObject o : objects) out.union(o.getBounds());
    }

    public void draw(Canvas canvas) {
        for (MapObject o : objects) o.draw(canvas);
    }

    private void changed() {
        // postInvalidate can be called from any thread and only schedules a redraw, so mutators
        // need not run on the UI thread.
        if (owner != null) owner.postInvalidate();
    }
}
