/*
 * Signs ride code bytes with SM2 on the sm2p256v1 curve; encrypt fixes the DER output, and sign is
 * package-private so QrCipherV2 can reuse the same steps with another encoding.
 */
package com.melrerex.gzmetrolite.crypto;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.DSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Ride code algorithm "01": the SM2 signature (SM3 digest, default user id) of the code bytes with
 * the user's private key (hex), DER-encoded.
 */
public class QrCipherV1 {
    /**
     * Curve parameters are looked up once per class load; each sign call wraps them in fresh
     * domain parameters.
     */
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");

    public static byte[] encrypt(byte[] data, String secret) throws CryptoException {
        return sign(data, secret, StandardDSAEncoding.INSTANCE);
    }

    static byte[] sign(byte[] data, String secret, DSAEncoding encoding) throws CryptoException {
        ECDomainParameters domain = new ECDomainParameters(SM2);
        SM2Signer signer = new SM2Signer(encoding);
        // The secret is parsed as a base-16 integer, so a non-hex string throws
        // NumberFormatException; the SecureRandom makes each signature of the same bytes differ.
        signer.init(true, new ParametersWithRandom(
                new ECPrivateKeyParameters(new BigInteger(secret, 16), domain), new SecureRandom()));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }
}
