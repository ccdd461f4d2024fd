/*
 * Only the signature's encoding changes; key handling, curve and digest all come from
 * QrCipherV1.sign.
 */
package com.melrerex.gzmetrolite.crypto;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;

/**
 * Ride code algorithm "02", the default: the same SM2 signature as V1, as plain r || s (64 bytes).
 */
public class QrCipherV2 {
    public static byte[] encrypt(byte[] data, String secret) throws CryptoException {
        return QrCipherV1.sign(data, secret, PlainDSAEncoding.INSTANCE);
    }
}
