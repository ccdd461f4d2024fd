/*
 * Signs and verifies with SHA256withRSA and derives a public key from a private one. Keys travel
 * as NO_WRAP Base64, so a key made by publicOf can be read by verify.
 */
package com.torderix.go.go.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/** SHA256withRSA with Base64 keys (PKCS#8 private, X.509 public). */
public class RsaUtil {
    /**
     * The cast requires a key with CRT parts. Other keys fail with ClassCastException, which
     * callers catch as a RuntimeException.
     */
    private static RSAPrivateCrtKey privateKey(String key) throws GeneralSecurityException {
        return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(key, Base64.NO_WRAP)));
    }

    public static byte[] sign(byte[] data, String privateKey) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(privateKey(privateKey));
            s.update(data);
            return s.sign();
        } catch (GeneralSecurityException | RuntimeException e) {
            // Every failure, including a malformed key, becomes IllegalArgumentException with the
            // cause attached.
            throw new IllegalArgumentException("cannot sign", e);
        }
    }

    public static boolean verify(byte[] data, byte[] sign, String publicKey) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey, Base64.NO_WRAP))));
            s.update(data);
            return s.verify(sign);
        } catch (GeneralSecurityException | RuntimeException e) {
            // A bad key, bad Base64 and a signature mismatch all give false, so callers cannot
            // tell them apart.
            return false;
        }
    }

    /** The public key that belongs to a private key. */
    public static String publicOf(String privateKey) {
        try {
            RSAPrivateCrtKey k = privateKey(privateKey);
            BigInteger e = k.getPublicExponent();
            // The modulus and public exponent fully define the public key. getEncoded gives the
            // X.509 form that verify expects.
            return Base64Util.encodeToString(KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(k.getModulus(), e)).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            // Any failure gives "", which CodecHelper.KEY_RESOLVER then puts into its tuple.
            return "";
        }
    }
}
