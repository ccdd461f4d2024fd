/*
 * Key-value persistence for account-scoped authorization grants, counters, durations, terminal
 * info and ride codes. initMode must run first: it probes SecureStore once and fixes the backend.
 * After that, commonSave, getValue and commonClear send every call either to the secure store or
 * to the PrefStore ride-code file. They throw IllegalStateException while the mode is still unset.
 * Each key saved through commonSave is added to a comma-separated registry so that clearAll can
 * later remove them all. Terminal info, location and H5 ride codes ignore the mode and always go
 * to PrefStore directly.
 */
package com.torderix.go.go.datastore;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.go.go.AppHolder;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeAuth;
import com.torderix.go.go.model.SdkAuth;
import com.torderix.go.go.model.TerminalInfo;
import com.torderix.go.go.util.DeviceInfo;
import com.torderix.go.go.util.JsonUtil;
import com.torderix.go.go.util.CheckUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class DataHelper {

    // 存储模式：-1 未初始化，0 使用安全存储，1 使用普通存储
    private static int mode = -1;

    /**
     * 关键字-->辅助字段
     */
    private static final String KEY_ALL_KEYS = "UNALL_KEYS";
    /**
     * Serves as both key and value of the probe entry in initMode and clearAll. clearAll also
     * appends it to the registry so that the probe entry is removed with the rest.
     */
    private static final String KEY_INIT = "UNINIT";

    /**
     * Most of these constants are prefixes: callers append an account key, so each account gets
     * its own entry. For example, the SDK grant for account key abc is stored under UNSDKAUTHabc.
     */
    private static final String KEY_ACCESSAPPID = "UNACCESSAPPID";
    private static final String KEY_REQUESTINFO = "UNREQEUSTINFO";
    private static final String KEY_CLOCKTIME = "UNCLOCKTIME";
    private static final String KEY_QRCODEGENCOUNT = "UNQRCODEGENCOUNT";
    private static final String KEY_QRCODEAUTH = "UNQRCODEAUTH";
    private static final String KEY_SDKAUTH = "UNSDKAUTH";
    private static final String KEY_TRIPVALIDATE_MILLISECOND_DURATION = "TRIPVALIDATE_MILLISECOND_DURATION";
    private static final String KEY_PREVALIDATE_MILLISECOND_DURATION = "PREVALIDATE_MILLISECOND_DURATION";
    private static final String KEY_PLATPUBLICKEY = "UNPLATPUBLICKEY";// 平台公钥
    private static final String KEY_LOCATION_LNG = "UNLOCATION_LNG";// 经度
    private static final String KEY_LOCATION_LAT = "UNLOCATION_LAT";// 纬度
    private static final String KEY_TERMINAL_INFO = "UNterminal_info";
    private static final String KEY_USER_ID = "UNUSERID";
    private static final String KEY_H5_RIDECODE = "UNbwt_ridecode_h5";
    private static final String KEY_RIDECODE = "UNbwt_ridecode";


    /**
     * 初始化模式
     */
    public static synchronized void initMode() {
        // 安全存储写入返回0时使用安全存储，否则使用普通存储
        boolean secureWriteFailed = SecureStore.putValue(getContext(), KEY_INIT, KEY_INIT) != 0;
        // Any result other than 0 falls back to PrefStore, including the -2 that SecureStore
        // returns when the context is null. The probe entry stays stored, and calling this again
        // probes afresh and may switch the backend.
        if (!secureWriteFailed) {
            mode = 0;
        } else {
            mode = 1;
        }
        logDebug("##mode## "+ mode);
    }

    /**
     * 保存终端信息
     */
    public static void saveTerminalInfo(TerminalInfo terminalInfo) {
        // Written to PrefStore directly, so terminal info never enters the key registry and
        // survives clearAll.
        saveRideCode(KEY_TERMINAL_INFO, JsonUtil.toJson(terminalInfo));
    }

    /**
     * 保存请求信息
     */
    public static void saveRequestInfo(AccountInfo requestInfo) {
        // A null account or a serialization failure is saved as the empty string rather than
        // keeping the previous value.
        String requestInfoJson = "";
        try {
            if (null != requestInfo) {
                requestInfoJson = JsonUtil.toJson(requestInfo);
            }
        } catch (Exception e) {
        }
        commonSave(KEY_REQUESTINFO, requestInfoJson);
    }

    public static void savePrevalidateDuration(String key, long prevalidateDuration) {
        // Stored as decimal text and read back by getPrevalidateDuration.
        commonSave(KEY_PREVALIDATE_MILLISECOND_DURATION + key, prevalidateDuration + "");
    }

    public static void saveQrCodeAuth(String key, QrCodeAuth value) {
        // A null grant is saved as the empty string, which getQrCodeAuth then reads back as null.
        commonSave(KEY_QRCODEAUTH + key, (null != value) ? JsonUtil.toJson(value) : "");
    }

    public static void saveSdkAuth(String key, SdkAuth value) {
        commonSave(KEY_SDKAUTH + key, (null != value) ? JsonUtil.toJson(value) : "");
    }

    public static void saveClockTime(String key, String value) {
        commonSave(CheckUtil.concat(KEY_CLOCKTIME, key), value);
    }

    /**
     * 管理注意，clearAll不能在sdk使用过程中调用，避免造成数据丢失.
     */
    public static void clearAll() {
        // The probe write goes straight to SecureStore whatever the mode. The registry ends with a
        // comma, so the appended KEY_INIT becomes a final entry: A,B, turns into A,B,UNINIT, which
        // splits into A, B and UNINIT. Each of these is cleared through commonClear, and then the
        // registry itself is removed. With an empty registry nothing is cleared.
        SecureStore.putValue(getContext(), KEY_INIT, KEY_INIT);
        String key = getAllKeys();
        if ((!TextUtils.isEmpty(key))) {
            key += KEY_INIT;
            logDebug("clearAll## " + key);
            String[] allKey = key.split(",");
            for (String keyName : allKey) {
                commonClear(keyName);
            }
            commonClear(KEY_ALL_KEYS);
        }
    }

    public static void saveTripValidateDuration(String key, long tripValidateDuration) {
        commonSave(KEY_TRIPVALIDATE_MILLISECOND_DURATION + key, tripValidateDuration + "");
    }

    public static void saveH5RideCode(String key, String rideCode) {
        saveRideCodeH5(key, rideCode);
    }

    /**
     * 获取记录的key
     */
    public static String getAllKeys() {
        return getValue(KEY_ALL_KEYS);
    }


    /**
     * @param key 账户的存储key
     */
    public static QrCodeAuth getQrCodeAuth(String key) {
        String qrAuthStr = getValue(KEY_QRCODEAUTH+key);
        return TextUtils.isEmpty(qrAuthStr) ? null : JsonUtil.fromJson(qrAuthStr, QrCodeAuth.class);
    }

    private static void saveRideCode(String key, String content) {
        if (getContext() != null) {
            // Silently skipped when AppHolder has no context; readRideCode returns null in the
            // same case.
            PrefStore.write(getContext(), KEY_RIDECODE, key, content);
        }
    }

    /**
     * @param key 账户的存储key
     */
    public static SdkAuth getSdkAuth(String key) {
        String sdkAuthStr = getValue(KEY_SDKAUTH+key);
        return TextUtils.isEmpty(sdkAuthStr) ? null : JsonUtil.fromJson(sdkAuthStr, SdkAuth.class);
    }

    private static void saveRideCodeH5(String key, String content) {
        if (getContext() != null) {
            PrefStore.write(getContext(), KEY_H5_RIDECODE, key, content);
        }
    }

    public static String[] getLocation() {
        String lng = readRideCode(KEY_LOCATION_LNG);
        String lat = readRideCode(KEY_LOCATION_LAT);
        return new String[]{lng, lat};
    }

    /**
     * 获取终端信息
     */
    public static TerminalInfo getTerminalInfo() {
        // With nothing stored, every field comes from the device. With a stored record, only the
        // empty fields are filled, so stored values take precedence. In both cases the location is
        // overwritten with the latest stored coordinates, and the merged record is written back on
        // each call.
        TerminalInfo terminalInfo = new TerminalInfo();
        String terminalInfoJson = readRideCode(KEY_TERMINAL_INFO);
        if (TextUtils.isEmpty(terminalInfoJson)) {
            terminalInfo.setDeviceId(DeviceInfo.getDeviceId(getContext()));
            terminalInfo.setOsName("Android");
            terminalInfo.setModel(DeviceInfo.getDeviceId(getContext()));
            terminalInfo.setImei(DeviceInfo.getImei(getContext()));
            terminalInfo.setMac(DeviceInfo.getDeviceId(getContext()));
            terminalInfo.setAppVersion(DeviceInfo.getAppVersion());
            terminalInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
            terminalInfo.setBrand(android.os.Build.BRAND);

            terminalInfo.setIp(DeviceInfo.getIp());
            terminalInfo.setNetworkType(DeviceInfo.getNetworkType(getContext()));
            terminalInfo.setLocale(DeviceInfo.getLocale());
        } else {
            terminalInfo = new Gson().fromJson(terminalInfoJson, TerminalInfo.class);
            if (TextUtils.isEmpty(terminalInfo.getDeviceId())) {
                terminalInfo.setDeviceId(DeviceInfo.getDeviceId(getContext()));
            }
            if (TextUtils.isEmpty(terminalInfo.getOsName())) {
                terminalInfo.setOsName("Android");
            }
            if (TextUtils.isEmpty(terminalInfo.getModel())) {
                terminalInfo.setModel(DeviceInfo.getDeviceId(getContext()));
            }
            if (TextUtils.isEmpty(terminalInfo.getImei())) {
                terminalInfo.setImei(DeviceInfo.getImei(getContext()));
            }
            if (TextUtils.isEmpty(terminalInfo.getMac())) {
                terminalInfo.setMac(DeviceInfo.getDeviceId(getContext()));
            }
            if (TextUtils.isEmpty(terminalInfo.getAppVersion())) {
                terminalInfo.setAppVersion(DeviceInfo.getAppVersion());
            }
            if (TextUtils.isEmpty(terminalInfo.getOsVersion())) {
                terminalInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
            }
            if (TextUtils.isEmpty(terminalInfo.getBrand())) {
                terminalInfo.setBrand(android.os.Build.BRAND);
            }

            if (TextUtils.isEmpty(terminalInfo.getIp())) {
                terminalInfo.setIp(DeviceInfo.getIp());
            }
            if (TextUtils.isEmpty(terminalInfo.getNetworkType())) {
                terminalInfo.setNetworkType(DeviceInfo.getNetworkType(getContext()));
            }
            if (TextUtils.isEmpty(terminalInfo.getLocale())) {
                terminalInfo.setLocale(DeviceInfo.getLocale());
            }

        }
        String[] location = getLocation();

         terminalInfo.setLng(location[0]);
         terminalInfo.setLat(location[1]);

        saveTerminalInfo(terminalInfo);

        return terminalInfo;
    }

    public static String getAppId(String key) {
        // An empty key returns the empty string without reading the store.
        if (TextUtils.isEmpty(key)) {
            return "";
        } else
            return getValue(KEY_ACCESSAPPID+key);
    }

    /**
     * 通用保存：按当前模式写入安全存储或普通存储，并记录使用过的key
     */
    private static void commonSave(String key, String value) {
        // An unset mode throws even when the key is empty; after that an empty key is ignored and
        // not recorded. The key is recorded before the value is written, so the registry lists it
        // even if the write itself did not take effect.
        if (-1 == mode) {
            throw new IllegalStateException("Before using BwtDataHelper, you need to initialize...");
        }
        logDebug(String.format("commonSave      [key:%s , value:%s ] ", key, value));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        recordKey(key);
        if (0 == mode) {
            SecureStore.putValue(getContext(), key, value);
        } else {
            saveRideCode(key, value);
        }
        logDebug(
                String.format("commonSave done [key:%s , value:%s ] ", key, DataHelper.getValue(key)));
        logDebug(String.format("commonSave done [key:%s , value:%s ] ", KEY_ALL_KEYS,
                DataHelper.getValue(KEY_ALL_KEYS)));
    }

    public static void clearH5RideCode() {
        if (getContext() != null) {
            PrefStore.clear(getContext(), KEY_H5_RIDECODE);
        }
    }

    public synchronized static void incrementQrCodeGenCount(String key) {
        // The read and the write happen under the class lock shared with resetQrCodeGenCount and
        // getQrCodeGenCount, so concurrent increments are not lost. A missing or unparsable count
        // reads as 0, so the first increment stores 1.
        int qrCodeGenCount = getQrCodeGenCount(key);
        commonSave(KEY_QRCODEGENCOUNT+key, qrCodeGenCount + 1 + "");
    }

    public static String getUserId() {
        return getValue(KEY_USER_ID);
    }

    public synchronized static void resetQrCodeGenCount(String key) {
        commonSave(KEY_QRCODEGENCOUNT+key, "0");
    }

    public synchronized static int getQrCodeGenCount(String key) {
        // Both an empty value and unparsable text give 0; the parse error is only printed.
        int qrCodeGenCount = 0;
        String qrCodeGenCountStr = getValue(KEY_QRCODEGENCOUNT+key);
        if (!TextUtils.isEmpty(qrCodeGenCountStr)) {
            try {
                qrCodeGenCount = Integer.parseInt(qrCodeGenCountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return qrCodeGenCount;
    }

    private static Context getContext() {
        return AppHolder.getInstance().getContext();
    }

    public static String getH5RideCode(String key) {
        return readH5RideCode(key);
    }

    /**
     * 本地存储了所有使用到的key
     */
    private static void recordKey(String key) {
        // Reserving KEY_ALL_KEYS keeps the commonSave of the registry itself from calling back
        // into recordKey. Reserving KEY_PLATPUBLICKEY keeps it out of the list that clearAll
        // walks. Presence is tested by substring, and a new key is appended with a trailing comma:
        // registry UNSDKAUTHa, plus UNQRCODEAUTHa becomes UNSDKAUTHa,UNQRCODEAUTHa,.
        if (TextUtils.isEmpty(key) || reservedKeys.contains(key)) {
            return;
        }
        String allKeys = getAllKeys();
        allKeys = (allKeys == null) ? "" : allKeys;
        if (!allKeys.contains(key)) {
            commonSave(KEY_ALL_KEYS, new StringBuilder(allKeys).append(key).append(",").toString());
            DataHelper.getAllKeys();
        }

    }

    private static final List<String> reservedKeys = Arrays.asList(KEY_ALL_KEYS,
            KEY_PLATPUBLICKEY
    );

    private static String readRideCode(String key) {
        return getContext() == null ? null : PrefStore.read(getContext(), KEY_RIDECODE, key);
    }

    private static String readH5RideCode(String key) {
        return getContext() == null ? null : PrefStore.read(getContext(), KEY_H5_RIDECODE, key);
    }

    /**
     * In secure mode a missing entry comes back as null from SecureStore, so callers must handle
     * both null and the empty string.
     */
    private static String getValue(String key) {
        if (-1 == mode) {
            throw new IllegalStateException("Before using BwtDataHelper, you need to initialize...");
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // 安全存储方式
        if (0 == mode) {
            return SecureStore.getStringValue(getContext(), key);
        } else {
            // 普通存储方式
            return readRideCode(key);
        }
    }

    /**
     * Removes from whichever backend the mode selects, but does not take the key out of the
     * registry; clearAll drops the whole registry afterwards.
     */
    private static void commonClear(String key) {
        if (-1 == mode) {
            throw new IllegalStateException("Before using BwtDataHelper, you need to initialize...");
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        logDebug(String.format("commonClear before [key:%s , value:%s ] ", key, getValue(key)));
        if (0 == mode) {
            SecureStore.removeValue(getContext(), key);
        } else {
            PrefStore.remove(getContext(), KEY_RIDECODE, key);
        }
        logDebug(String.format("commonClear done   [key:%s , value:%s ] ", key, getValue(key)));
        logDebug(String.format("commonClear done   [key:%s , value:%s ] ", KEY_PLATPUBLICKEY,
                getValue(KEY_PLATPUBLICKEY)));
    }

    private static void logDebug(String msg) {
    }

    public static long getPrevalidateDuration(String key) {
        String prevalidateDuration = getValue(KEY_PREVALIDATE_MILLISECOND_DURATION + key);
        // There are three outcomes. Empty or missing text gives 0, parseable text gives its value,
        // and unparsable text keeps the -1 sentinel; for example 1500 yields 1500 while abc yields
        // -1.
        long queryDuration = CheckUtil.isEmpty(prevalidateDuration) ? 0 : -1;
        try {
            if (queryDuration != 0) {
                queryDuration = Long.parseLong(prevalidateDuration);
            }
        } catch (Exception e) {
        }
        return queryDuration;
    }

    public static long getTripValidateDuration(String key) {
        String tripValidateDurationStr = getValue(KEY_TRIPVALIDATE_MILLISECOND_DURATION + key);
        // Follows the same 0, value or -1 rule as getPrevalidateDuration.
        long tripValidateDuration = CheckUtil.isEmpty(tripValidateDurationStr) ? 0 : -1;
        try {
            if (tripValidateDuration != 0) {
                tripValidateDuration = Long.parseLong(tripValidateDurationStr);
            }
        } catch (Exception e) {
        }
        return tripValidateDuration;
    }
}
