/*
 * Turns Base64 text into a string that holds one byte per character, so DecodeUtil can read the
 * exact bytes back.
 */
package com.torderix.go.go.util;

import java.nio.charset.StandardCharsets;

/** Base64 text to its bytes, one char per byte. */
public class CodeConverter {
    public static String convert(String base64, int flags) {
        // ISO-8859-1 maps each byte 0–255 to exactly one character, so no byte is lost or merged.
        return new String(Base64Util.decode(base64, flags), StandardCharsets.ISO_8859_1);
    }
}
