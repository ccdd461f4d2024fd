/*
 * Carries one tap to an OnMapTouchListener: the point in map coordinates and a list of hits, the
 * kind of ObjectTouchEvent list that MapLayer.findTouched fills with each layer's topmost hit
 * first.
 */
package net.calsatix.zenvono.pixnet.widgets.map.events;

import java.util.ArrayList;

/** A tap on the map: the point in map coordinates and the touchable objects under it, topmost first. */
public class MapTouchedEvent {
    private final int mapX;
    private final int mapY;
    private final ArrayList<ObjectTouchEvent> touched;

    public MapTouchedEvent(int mapX, int mapY, ArrayList<ObjectTouchEvent> touched) {
        this.mapX = mapX;
        this.mapY = mapY;
        this.touched = touched;
    }

    /**
     * Returns the very list the constructor was given, not a copy, so a change made through either
     * reference shows in the other.
     */
    public ArrayList<ObjectTouchEvent> getTouchedObjectIds() {
        return touched;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }
}
