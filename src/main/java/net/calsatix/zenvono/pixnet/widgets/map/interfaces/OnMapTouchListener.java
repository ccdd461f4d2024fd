/*
 * Hands a tap to the listener together with the MapWidget it happened on, so one listener can
 * serve several widgets.
 */
package net.calsatix.zenvono.pixnet.widgets.map.interfaces;

import net.calsatix.zenvono.pixnet.widgets.map.MapWidget;
import net.calsatix.zenvono.pixnet.widgets.map.events.MapTouchedEvent;

public interface OnMapTouchListener {
    void onTouch(MapWidget widget, MapTouchedEvent event);
}
