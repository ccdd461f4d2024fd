package com.zenvono.library.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the stored code files with a key made from the rider's mobile (AES, hex text). */
public class QrCodeUtils {
    public static String encrypt(String mobile, String text) throws Exception {
        return HexUtils.bytesToHex(cipher(Cipher.ENCRYPT_MODE, mobile).doFinal(text.getBytes("UTF-8")));
    }

    /** Throws when the text was not encrypted with this mobile. */
    public static String decrypt(String mobile, String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, mobile).doFinal(HexUtils.hexToBytes(text)), "UTF-8");
    }

    private static Cipher cipher(int mode, String mobile) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(mobile.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher;
    }
}
