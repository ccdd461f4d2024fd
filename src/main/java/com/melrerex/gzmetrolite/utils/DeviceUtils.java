/*
 * Reads device and app facts: the Android ID, the current IP address and the package version.
 * getAndroidId and getVersionName check their CacheUtils key first and fill it from the system on
 * a miss. saveVersionInfo writes the version code and name ahead of time. The private package-info
 * helper and the Settings lookup go through GZQRLib.getContext(); the passed context serves the
 * cache and the connectivity services.
 */
package com.melrerex.gzmetrolite.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.melrerex.gzmetrolite.GZQRLib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {
    private static PackageInfo getAppPackageInfo() {
        return getPackageInfo(GZQRLib.getContext());
    }

    private static String intToIpAddress(int i) {
        // WifiManager packs the first octet into the lowest byte, so 0x0101A8C0 becomes
        // 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 24) & 0xFF);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // On a cache hit the Settings lookup is skipped; on a miss the ID read from
        // Settings.Secure is written back under the same key.
        String androidId = CacheUtils.with(context).get("VN_ANDROID_ID");
        if (CommonUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(GZQRLib.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            CacheUtils.with(context).put("VN_ANDROID_ID", androidId);
        }
        return androidId;
    }

    /**
     * 获取设备IP地址，支持移动网络和WiFi
     */
    public static String getIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.isConnected()) {
            // On mobile data, returns the first non-loopback IPv4 address across all interfaces in
            // enumeration order. On Wi-Fi, the address comes from WifiManager. Any other network
            // type, or no connected network, gives null.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface networkInterface = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddress = networkInterface
                                .getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException ex) {
                    return null;
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return intToIpAddress(wm.getConnectionInfo().getIpAddress());
            }
        }
        return null;
    }

    /**
     * 获取App安装包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            // A NameNotFoundException is only printed, and info stays null.
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getVersionName(Context context) {
        // Once the name is cached, it is read from the cache and not from the package;
        // saveVersionInfo overwrites this key with the current package value.
        String versionName = CacheUtils.with(context).get("VN_VERSION_NAME");
        if (CommonUtils.isEmpty(versionName)) {
            versionName = getAppPackageInfo().versionName;
            CacheUtils.with(context).put("VN_VERSION_NAME", versionName);
        }
        return versionName;
    }

    /**
     * 保存当前App的版本代号和版本号到本地缓存
     */
    public static void saveVersionInfo(Context context) {
        int versionCode = getAppPackageInfo().versionCode;
        // A zero version code and an empty version name are skipped, so blanks do not overwrite
        // values already cached.
        if (versionCode != 0) {
            CacheUtils.with(context).put("VN_VERSION_CODE", versionCode);
        }
        String versionName = getAppPackageInfo().versionName;
        if (!CommonUtils.isEmpty(versionName)) {
            CacheUtils.with(context).put("VN_VERSION_NAME", versionName);
        }
    }
}
