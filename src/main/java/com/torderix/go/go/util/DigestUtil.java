/*
 * Hashes UTF-8 text with SHA-256 and returns 64 uppercase hex characters.
 */
package com.torderix.go.go.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /** SHA-256, as hex. */
    public static String digest(String s) {
        try {
            return HexUtil.toHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
