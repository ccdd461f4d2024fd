/*
 * Reverses CodeConverter: each character goes back to its byte, and the bytes are written as hex.
 */
package com.torderix.go.go.util;

import java.nio.charset.StandardCharsets;

/** Bytes held one per char, as hex. */
public class DecodeUtil {
    public static String decode(String bytes) {
        return HexUtil.toHex(bytes.getBytes(StandardCharsets.ISO_8859_1));
    }
}
