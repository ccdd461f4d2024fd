/*
 * Computes a CRC-32 checksum, returned as an unsigned value from 0 to 2^32−1.
 */
package com.torderix.go.go.util;

import java.util.zip.CRC32;

public class CrcUtil {
    public static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
