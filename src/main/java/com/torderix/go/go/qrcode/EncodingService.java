/*
 * The contract every QR payload class meets, so callers can get hex without knowing the layout.
 */
package com.torderix.go.go.qrcode;

public interface EncodingService {
    /** The whole code, as hex. */
    String buildHex();
}
