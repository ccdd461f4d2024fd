/*
 * Stateless static helpers for random numbers, dp-to-pixel conversion, network checks, time
 * formatting, hex and Base64 conversion, and building key=value parameter strings.
 * splitSignedParams pulls a signature field out of a parameter map and joins the remaining
 * parameters in sorted key order. joinParams keeps the map's own iteration order, and
 * toQueryString also URL-encodes. The time helpers delegate to formatCurrentTime or
 * TimeFormatUtils.
 */
package com.melrerex.gzmetrolite.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class CommonUtils {
    public static int randomInt(int min, int max) {
        Random random = new SecureRandom();
        // The result lies in [min, max): nextInt(max - min) yields 0..max-min-1, so randomInt(10,
        // 20) returns 10..19. max must exceed min, or nextInt throws IllegalArgumentException.
        return random.nextInt(max - min) + min;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 检查当前网络是否可用
     */
    public static Boolean isNetworkConnected(Context context, int type) {
        // The return type is a boxed Boolean, so a missing connectivity service is reported as
        // null, distinct from false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return null;
        }
        boolean ok = false;
        // TYPE_WIFI tests the Wi-Fi network state and 2 tests the TYPE_MOBILE state; any other
        // type asks whether the active network exists and is available.
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                if (NetworkInfo.State.CONNECTED == connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()) {
                    ok = true;
                }
                break;
            case 2:
                if (NetworkInfo.State.CONNECTED == connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()) {
                    ok = true;
                }
                break;
            default:
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                ok = info != null && info.isAvailable();
                break;
        }
        return ok;
    }

    public static String currentDateTime() {
        return formatCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String drawableToBase64(Drawable drawable) {
        // Only a BitmapDrawable is accepted; other drawables fail the cast. The JPEG is written at
        // quality 100, and Base64.DEFAULT inserts line breaks into the output.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static String formatCurrentTime(String pattern) {
        // A new formatter is built per call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date currentTime = new Date(System.currentTimeMillis());
        return format.format(currentTime);
    }

    /**
     * 拼接非空参数
     */
    public static String joinParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            // String.valueOf turns a null value into the text "null", so such entries are still
            // appended; only values whose text is empty are skipped.
            String paramValue = String.valueOf(params.get(key));
            if (paramValue == null || paramValue.length() == 0) continue;
            sb.append(key).append("=").append(paramValue).append("&");
        }
        // Drops the trailing "&": {a=1, b=2} builds "a=1&b=2&" and returns "a=1&b=2".
        return sb.toString().substring(0, sb.length() - 1);
    }

    /**
     * URL-encoded "k=v&k2=v2" in the map's order.
     */
    public static String toQueryString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // The separator goes before every entry except the first, so an empty map yields
                // "".
                if (sb.length() > 0) sb.append("&");
                // URLEncoder applies form encoding, so a space becomes "+" and "&" becomes "%26".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String joinWithSeparator(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        // {"a","b","c"} joined with "-" gives "a-b-c"; an empty array gives "".
        for (int i = 0; i < array.length; i++) {
            if (i < array.length - 1) {
                sb.append(array[i]).append(separator);
            } else {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equalsIgnoreCase(String anotherString, String correctString) {
        // Two nulls count as equal. Upper-casing with Locale.ENGLISH keeps the comparison
        // independent of the device language.
        if (anotherString == null && correctString == null) return true;
        if (anotherString == null || correctString == null) return false;
        return anotherString.toUpperCase(Locale.ENGLISH).equals(correctString.toUpperCase(Locale.ENGLISH));
    }

    /**
     * 将参数转换成有序的字符串类型，并拼接成签名字符串
     */
    public static String[] splitSignedParams(Map<String, Object> params, String signName) {
        // results[0] holds the value under signName (null if that key is absent), and results[1]
        // holds the other non-empty parameters in TreeMap key order: {b=2, sign=X, a=1, c=""}
        // gives ["X", "a=1&b=2"].
        String[] results = new String[2];
        Map<String, Object> formatParams = new TreeMap<>();
        for (String key : params.keySet()) {
            String paramValue = String.valueOf(params.get(key));
            if (key.equals(signName)) {
                results[0] = paramValue;
                continue;
            }
            if (paramValue != null) {
                formatParams.put(key, paramValue);
            }
        }
        // 拼接非空参数并生成签名串
        StringBuilder sb = new StringBuilder();
        for (String key : formatParams.keySet()) {
            String value = String.valueOf(formatParams.get(key));
            if (value == null || value.length() == 0) continue;
            sb.append(key).append("=").append(value).append("&");
        }
        // Unlike joinParams, an empty builder is guarded here, so no remaining parameters gives
        // "".
        results[1] = sb.length() == 0 ? "" : sb.toString().substring(0, sb.length() - 1);
        return results;
    }

    public static String formatHexTimestamp(String hexStr, String pattern) {
        String realPattern;
        if (CommonUtils.isEmpty(pattern)) {
            realPattern = "yyyy-MM-dd HH:mm:ss";
        } else {
            realPattern = pattern;
        }
        // hexStr is read as base-16 seconds and scaled to milliseconds: "3C" is 60 seconds, passed
        // on as 60000 ms. A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        return TimeFormatUtils.formatMillis(Long.valueOf(hexStr, 16) * 1000, realPattern);
    }

    public static byte[] hexToBytes(String str) {
        // Returns null for a null or odd-length string. "0AFF" gives {0x0A, (byte) 0xFF}, and a
        // non-hex pair makes Integer.parseInt throw NumberFormatException.
        if (str == null || str.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            b[i / 2] = (byte) (Integer.parseInt(str.substring(i, i + 2), 16) & 0xff);
        }
        return b;
    }
}
