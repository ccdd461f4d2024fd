/*
 * Encrypts a short key with an RSA public key, so only the holder of the matching private key can
 * recover it, and returns the result as Base64 text.
 */
package com.torderix.sdk.core.util;

import android.util.Base64;

import com.torderix.go.go.util.Base64Util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class KeyCipher {
    /** key encrypted with the platform's RSA public key (X.509, Base64), Base64. */
    public static String encryptKey(String key, String publicKey) {
        try {
            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11; for a
            // 2048-bit key that is 245 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey, Base64.NO_WRAP))));
            return Base64Util.encodeToString(cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as bad key text or input that is too long, becomes an unchecked
            // IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException(e);
        }
    }
}
