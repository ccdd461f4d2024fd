/*
 * Reads the location synchronously and requests no updates, so the callback runs on the caller's
 * thread, before requestLocation returns, with whatever fix the system has already cached.
 */
package com.app.shanghai.metro.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

/**
 * The device's location: the last fix of the GPS, else of the network; null when there is none or
 * location is not permitted.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(AMapLocation location);
    }

    public void requestLocation(Context context, LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // The network provider is asked only when GPS has no cached fix.
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // no location permission
        }
        // The platform Location is wrapped in an AMapLocation only when one was found, so
        // callbacks must accept null.
        callback.onLocation(last == null ? null : new AMapLocation(last));
    }
}
