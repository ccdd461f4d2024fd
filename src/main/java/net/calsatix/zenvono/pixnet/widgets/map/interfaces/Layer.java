/*
 * Contract for a group of MapObjects that are looked up and removed by id; MapLayer implements it
 * and asks for a redraw on every change.
 */
package net.calsatix.zenvono.pixnet.widgets.map.interfaces;

import net.calsatix.zenvono.pixnet.widgets.map.model.MapObject;

/** A layer of the map: objects drawn and touched together. */
public interface Layer {
    MapObject getMapObject(Object id);

    void addMapObject(MapObject object);

    void removeMapObject(Object id);

    void setVisible(boolean visible);

    int getMapObjectCount();
}
