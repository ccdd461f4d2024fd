package net.calsatix.zenvono.pixnet;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.calsatix.zenvono.pixnet.model.StationPointF;
import net.calsatix.zenvono.pixnet.widgets.map.MapWidget;
import net.calsatix.zenvono.pixnet.widgets.map.interfaces.Layer;

/** The map's shared state: the layers and stations kept for the next map view, and where the map files are unpacked. */
public class SjAppContextN {
    public static Layer mLayer, layertos, layerstaname, layerline, layertosError, mLayerflow;
    public static Map<String, StationPointF> mStationPointFMap = new ConcurrentHashMap<>();
    public static String METRO2015_PATH;

    private final Context context;
    private MapWidget mapWidget;

    public SjAppContextN(Context context) {
        this.context = context;
    }

    public void onCreate() {
        METRO2015_PATH = context.getFilesDir().getAbsolutePath() + "/metro2015";
    }

    public MapWidget getMapWidget() {
        if (mapWidget == null) mapWidget = new MapWidget(context);
        return mapWidget;
    }
}
