/*
 * Turns a payload's hex form into the string stored in a QR code, plus static helpers that
 * subclasses use to lay out fixed-width fields. A subclass supplies buildHex(), and
 * encodeSignature either returns that hex as it is or converts it to Base64, depending on the
 * format code. toPaddedHex left-pads numbers to a given byte width in upper-case hex, and the time
 * helpers turn a Date into encoded or epoch-second values.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodecHelper;
import com.torderix.go.go.util.HexUtil;

import java.util.Date;

public abstract class AbstractQrCodeEncoder implements EncodingService {

    /**
     * Each byte is two hex digits, so the target width is numberOfBytes * 2. For example, 255 with
     * 4 bytes gives "FF", which is padded with six zeros to "000000FF". A value that is already
     * longer than the width is returned unchanged, not truncated, and a negative int comes back as
     * its eight-digit two's-complement hex.
     */
    public static String toPaddedHex(Integer number, int numberOfBytes) {
        String hexNumber = Integer.toHexString(number).toUpperCase();
        int padSizeHexChars = numberOfBytes * 2 - hexNumber.length();
        if (padSizeHexChars > 0) {
            StringBuffer paddingBuffer = new StringBuffer();
            while (padSizeHexChars > 0) {
                paddingBuffer.append("0");
                padSizeHexChars--;
            }
            paddingBuffer.append(hexNumber);
            hexNumber = paddingBuffer.toString();
        }
        return hexNumber;
    }

    /**
     * Same padding rule as the Integer overload, but for long values. A negative long yields
     * sixteen hex digits before any padding is considered.
     */
    public static String toPaddedHex(Long number, int numberOfBytes) {
        String hexNumber = Long.toHexString(number).toUpperCase();
        int padSizeHexChars = numberOfBytes * 2 - hexNumber.length();
        if (padSizeHexChars > 0) {
            StringBuffer paddingBuffer = new StringBuffer();
            while (padSizeHexChars > 0) {
                paddingBuffer.append("0");
                padSizeHexChars--;
            }
            paddingBuffer.append(hexNumber);
            hexNumber = paddingBuffer.toString();
        }
        return hexNumber;
    }

    static long toEncodedTime(Date date) {
        return CodecHelper.encodeTime(date);
    }

    /**
     * Integer division drops the milliseconds, so 4096999 ms becomes 4096 seconds.
     */
    static long toEpochSeconds(Date date) {
        return date.getTime() / 1000;
    }

    /**
     * Format "03" keeps the raw hex from buildHex(). Any other format, null included, decodes the
     * hex to bytes and Base64-encodes them with NO_WRAP, so there are no line breaks. For example,
     * "0A0B" becomes "Cgs=".
     */
    public String encodeSignature(String qrcodeFormat) {
        String signature = buildHex();
        if (CheckUtil.isEqual("03", qrcodeFormat)) {
            return signature;
        }
        return Base64.encodeToString(HexUtil.toBytes(signature),
                Base64.NO_WRAP);
    }
}
