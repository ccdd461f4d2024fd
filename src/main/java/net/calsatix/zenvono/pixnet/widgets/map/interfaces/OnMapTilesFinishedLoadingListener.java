/*
 * Declares one callback with no arguments and no result.
 */
package net.calsatix.zenvono.pixnet.widgets.map.interfaces;

public interface OnMapTilesFinishedLoadingListener {
    void onMapTilesFinishedLoading();
}
