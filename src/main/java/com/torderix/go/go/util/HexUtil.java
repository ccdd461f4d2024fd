/*
 * Converts between bytes, text and uppercase hex for the QR payload builders.
 */
package com.torderix.go.go.util;

public class HexUtil {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02X prints a byte as unsigned, so -1 becomes "FF" and 10 becomes "0A".
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static String ofText(String text) {
        // null text gives "" instead of throwing, so empty fields just add nothing.
        return text == null ? "" : toHex(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static byte[] toBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        // An odd length drops the last character, so "ABC" gives one byte. Characters that are not
        // hex throw NumberFormatException.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
