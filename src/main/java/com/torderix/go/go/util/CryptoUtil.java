/*
 * Encrypts text with AES-128 and decrypts Base64 data back to text. Both directions use the same
 * SHA-256-derived key, so the same key text always gives the same AES key.
 */
package com.torderix.go.go.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a key made from a text (the first 16 bytes of its SHA-256). */
public class CryptoUtil {
    private static byte[] run(int mode, byte[] data, String key) {
        try {
            // SHA-256 gives 32 bytes. Keeping the first 16 makes a 128-bit AES key from text of
            // any length.
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become IllegalArgumentException, which decrypt catches.
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] encrypt(String plain, String key) {
        // The ciphertext comes back as raw bytes. It must be Base64-encoded with NO_WRAP for
        // decrypt to read it.
        return run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key);
    }

    /** The text of Base64 data encrypted with key; null when it isn't. */
    public static String decrypt(String base64, String key) {
        try {
            // Bad Base64, a wrong key or bad padding all surface as runtime exceptions here and
            // become null.
            return new String(run(Cipher.DECRYPT_MODE, Base64Util.decode(base64, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
