/*
 * Gathers device and app facts such as ids, version, network type, IP and locale. Every getter
 * returns a string and falls back to "" or "NONE" instead of throwing, except where noted.
 */
package com.torderix.go.go.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.torderix.go.go.SdkContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null, which becomes "".
        return id == null ? "" : id;
    }

    /** Apps can't read the IMEI (no phone-state permission). */
    public static String getImei(Context context) {
        return "";
    }

    public static String getAppVersion() {
        try {
            Context c = SdkContext.getInstance().getContext();
            // Reports the host app's version name through SdkContext. A missing package or context
            // gives "".
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Gives "NONE" when there is no ConnectivityManager or no active network. Otherwise it
        // gives the platform's type name, such as "WIFI".
        return info == null ? "NONE" : info.getTypeName();
    }

    /** The first IPv4 address that isn't loopback, "" when there is none. */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, and IPv6 addresses are 16 bytes. The result
                    // follows the order in which the system lists interfaces.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        // Failures while listing interfaces also end here with "".
        return "";
    }

    public static String getLocale() {
        // Gives language and country joined by an underscore, such as "en_US".
        return Locale.getDefault().toString();
    }
}
