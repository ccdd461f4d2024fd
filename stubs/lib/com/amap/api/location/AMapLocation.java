/*
 * Stand-in for AMap's location result (com.amap.api.location). The location comes from the device,
 * which here is Android's LocationManager (played by Robolectric under test): see LocationHelper.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
