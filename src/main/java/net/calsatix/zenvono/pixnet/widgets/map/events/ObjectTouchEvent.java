/*
 * Pairs the id of the layer a touched object sits on with the object's own id;
 * MapLayer.findTouched creates one of these for each hit.
 */
package net.calsatix.zenvono.pixnet.widgets.map.events;

/** One touched object: its layer and its id. */
public class ObjectTouchEvent {
    private final long layerId;
    private final Object objectId;

    public ObjectTouchEvent(long layerId, Object objectId) {
        this.layerId = layerId;
        this.objectId = objectId;
    }

    public long getLayerId() {
        return layerId;
    }

    public Object getObjectId() {
        return objectId;
    }
}
