/*
 * Builds the final QR payload string. generateQrCode splits the caller's hex uniform string,
 * appends a header from buildHeader, encrypts the concatenated bytes with QrCipherV1 or
 * QrCipherV2, then re-encodes everything. The header carries the timestamp, reset parameter count,
 * user type, an optional station code and the user ID. Data stays uppercase hex until the last
 * step, where the first two bytes become raw characters and the rest Base64. Timestamps come from
 * ServerTime when it is set; otherwise the device clock is used while a ServerTimeTask is started.
 */
package com.melrerex.gzmetrolite.utils;

import android.content.Context;
import android.util.Base64;

import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.crypto.QrCipherV1;
import com.melrerex.gzmetrolite.crypto.QrCipherV2;
import com.melrerex.gzmetrolite.bean.QrCode;
import com.melrerex.gzmetrolite.utils.time.ServerTime;
import com.melrerex.gzmetrolite.utils.time.ServerTimeTask;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class QrCodeUtils {
    /**
     * 构建二维码头部数据：时间戳、参数、用户类型、站点及用户ID
     */
    private static String buildHeader(Context context, String resetParamCount, int nativeTimeDiff) {
        // Hyphens are removed from the user ID before it is converted to bytes and hex. hexUserLen
        // is the byte count in hex, so a 32-character ID gives "20".
        String hexUserid = bytesToHex(GZQRLib.getAppUserId(context).replaceAll("-", "").getBytes());
        String hexUserLen = Integer.toString(hexUserid.length() / 2, 16);
        String userType = "00";
        String stationLineShortCode = "";
        // A stored offline record with a user ID switches the type to "02" and adds its station
        // code, which defaults to "0000" when null.
        if (!CommonUtils.isEmpty(OfflineUtils.getOfflineData(context).getUserid())) {
            userType = "02";
            stationLineShortCode = OfflineUtils.getOfflineData(context).getStationCode();
            if (stationLineShortCode == null) {
                stationLineShortCode = "0000";
            }
        }
        StringBuilder header = new StringBuilder();
        // The decimal seconds string is parsed back to an int and written as uppercase hex: 60
        // becomes "3C".
        String hexTimestamp = Integer.toHexString(Integer.valueOf(currentTimeSeconds(context, nativeTimeDiff)))
                .toUpperCase(Locale.ENGLISH);
        // Header order: hex timestamp, "00", resetParamCount, sixteen "0" digits, userType, the
        // station code (only when the type is not "00"), the length, then the user ID hex when the
        // length is nonzero.
        header.append(hexTimestamp).append("00")
                .append(resetParamCount).append("0000000000000000").append(userType);
        if (!"00".equals(userType)) {
            header.append(stationLineShortCode);
        }
        header.append(hexUserLen);
        if (Integer.valueOf(hexUserLen, 16) != 0) {
            header.append(hexUserid);
        }
        return header.toString();
    }

    /**
     * 生成二维码
     */
    public static String generateQrCode(Context context, String uniformString, String resetParamCount,
                                        String secret, int nativeTimeDiff) {
        // The first 12 hex digits (6 bytes) are the head info and the rest is industry data. Each
        // part needs an even number of digits, or hexToBytes returns null and concatBytes throws
        // NullPointerException.
        String headInfo = uniformString.substring(0, 12);
        String industryData = uniformString.substring(12);
        String header = buildHeader(context, resetParamCount, nativeTimeDiff);
        // 生成密文
        byte[] byteArray = concatBytes(hexToBytes(headInfo), hexToBytes(industryData), hexToBytes(header));
        // The QrCode is used here only to choose the algorithm through getAlgorithm.
        QrCode qrCode = new QrCode();
        qrCode.setHeadInfo(uniformString.substring(0, 12));
        qrCode.setIndustryData(uniformString.substring(12));
        // Up to three attempts are made. If all fail, no code is returned ("").
        String cipherText = encryptByAlgorithm(qrCode.getAlgorithm(), byteArray, secret);
        // 加密失败时重试
        if (CommonUtils.isEmpty(cipherText)) {
            cipherText = encryptByAlgorithm(qrCode.getAlgorithm(), byteArray, secret);
        }
        // 再次重试
        if (CommonUtils.isEmpty(cipherText)) {
            cipherText = encryptByAlgorithm(qrCode.getAlgorithm(), byteArray, secret);
        }
        if (CommonUtils.isEmpty(cipherText)) {
            return "";
        }
        // 原始二维码
        String originQrCode = uniformString + header + cipherText;
        // 前转二进制
        String part1 = originQrCode.substring(0, 4);
        byte[] part1Bytes = hexToBytes(part1);
        String _7to8Bit = new String(part1Bytes);
        // 后转二进制
        String part2 = originQrCode.substring(4);
        byte[] part2Bytes = hexToBytes(part2);
        String _xto8Bit = Base64.encodeToString(part2Bytes, Base64.DEFAULT);
        _xto8Bit = _xto8Bit.replaceAll("\r|\n", "");
        return _7to8Bit + _xto8Bit;
    }

    private static String encryptByAlgorithm(String algorithm, byte[] byteArray, String secret) {
        String cipherText = "";
        try {
            // "01" selects QrCipherV1 and any other value QrCipherV2. An exception is logged and
            // leaves "", which the caller treats as a failed attempt.
            if ("01".equals(algorithm)) {
                cipherText = bytesToHex(QrCipherV1.encrypt(byteArray, secret));
            } else {
                // 默认支持v2
                cipherText = bytesToHex(QrCipherV2.encrypt(byteArray, secret));
            }
        } catch (Exception e) {
            MLog.exception(e);
        }
        return cipherText;
    }

    /**
     * 将字节数组转换为16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // Masking with 0xff makes negative bytes positive, and values below 16 get a leading
            // zero: 0x0A becomes "0A" and (byte) -1 becomes "FF".
            int x = aByte & 0xff;
            if (x < 16) {
                hexString.append("0");
            }
            hexString.append(Long.toString(x, 16));
        }
        return hexString.toString().toUpperCase(Locale.ENGLISH);
    }

    public static byte[] hexToBytes(String str) {
        if (str == null || str.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            b[i / 2] = (byte) (Integer.parseInt(str.substring(i, i + 2), 16) & 0xff);
        }
        return b;
    }

    private static byte[] concatBytes(byte[] first, byte[]... args) {
        int len = first.length;
        for (byte[] array : args) {
            len += array.length;
        }
        // Arrays.copyOf copies first and pads to the total length, then each later array is copied
        // in at a running offset: [1,2] + [3] + [4,5] gives [1,2,3,4,5].
        byte[] finalArray = Arrays.copyOf(first, len);
        int offset = first.length;
        for (byte[] array : args) {
            System.arraycopy(array, 0, finalArray, offset, array.length);
            offset += array.length;
        }
        return finalArray;
    }

    public static String currentTimeSeconds(Context context, int nativeTimeDiff) {
        long currentTimeInMillis;
        // Without a server time, a ServerTimeTask is started and this call falls back to the
        // device clock.
        if (!ServerTime.hasServerTime()) {
            new ServerTimeTask(context).execute();
            currentTimeInMillis = new Date().getTime();
        } else {
            currentTimeInMillis = ServerTime.getServerDate().getTime();
        }
        // Adding 500 rounds milliseconds to the nearest second (1499 gives 1, 1500 gives 2) before
        // nativeTimeDiff seconds are added.
        return String.valueOf((currentTimeInMillis + 500) / 1000 + nativeTimeDiff);
    }
}
