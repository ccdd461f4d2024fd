/*
 * Builds both halves anew on each call. The prefix joins manufacturer and model with no separator,
 * and the suffix reads the device id through the shared app context.
 */
package com.torderix.go.go.datastore;

import android.os.Build;

import com.torderix.go.go.AppHolder;
import com.torderix.go.go.util.DeviceInfo;

/** The two halves the device id (bid) is digested from. */
public class DeviceIdentity {
    public static String getPrefix() {
        return Build.MANUFACTURER + Build.MODEL;
    }

    public static String getSuffix() {
        return DeviceInfo.getDeviceId(AppHolder.getInstance().getContext());
    }
}
