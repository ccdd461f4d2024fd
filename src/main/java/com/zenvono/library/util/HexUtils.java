package com.zenvono.library.util;

public class HexUtils {
    /** Upper-case hex, two digits a byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    /** Null for null; a digit that isn't hex throws NumberFormatException. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Eight bits a byte, most significant first. */
    public static String bytesToBitString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toBinaryString((b & 0xFF) | 0x100).substring(1));
        }
        return sb.toString();
    }

    /** Upper-case hex of an even length: 5 gives "05", 300 gives "012C". */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Seconds since the epoch plus 8 hours: the codes hold times in this form, and the server's
     * request time in the factor is given the same way.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000 + 8 * 3600);
    }
}
