/*
 * Wraps DESede in ECB mode without padding and builds a 4-byte MAC on it. normalizeKey expands 8-
 * or 16-byte keys to 24 bytes for encrypt and decrypt. computeMac pads the data and chains
 * encryption under the first 8 key bytes. For longer keys, it finishes with a decrypt under bytes
 * 8 to 15 and a re-encrypt under the first 8.
 */
package com.zenvono.library.util;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesMac {
    /**
     * 把密钥转换成合理的密钥
     */
    public static byte[] normalizeKey(byte[] data) {
        // Lengths that are not a multiple of 8, or exceed 24, give null.
        if (data.length % 8 != 0) return null;
        if (data.length > 24) return null;
        if (data.length == 24) return data;

        byte[] newData = new byte[24];

        // K1 K1 K1 makes triple DES act as single DES, since the middle decrypt undoes the first
        // encrypt.
        if (data.length == 8) {
            // K1 K1 K1
            for (int i = 0; i < 8; i++) {
                byte b = data[i];
                newData[i + 16] = b;
                newData[i + 8] = b;
                newData[i] = b;
            }
        } else {
            // K1 K2 K1
            for (int i = 0; i < 16; i++)
                newData[i] = data[i];
            // For 16 bytes the result is K1 K2 K1, reusing the first 8 bytes as the third key.
            for (int i = 0; i < 8; i++)
                newData[i + 16] = data[i];
        }

        return newData;
    }

    public static byte[] encrypt(byte[] key, byte[] data) {
        byte[] normalized = normalizeKey(key);
        if (normalized == null) {
            return null;
        }

        // NoPadding needs whole 8-byte blocks, so other lengths are rejected before doFinal.
        if (data.length % 8 != 0) {
            return null;
        }

        try {
            Key key1 = new SecretKeySpec(normalized, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key1);
            return cipher.doFinal(data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        byte[] normalized = normalizeKey(key);
        if (normalized == null) {
            return null;
        }

        if (data.length % 8 != 0) {
            return null;
        }

        try {
            Key key1 = new SecretKeySpec(normalized, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key1);
            return cipher.doFinal(data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3des mac计算
     */
    public static byte[] computeMac(byte[] key, byte[] iv, byte[] data) {
        byte[] tempKey;
        byte[] blockKey = new byte[8];
        // Copied to 8 bytes, zero-filled if shorter, so it can be XORed with the first block.
        byte[] result = Arrays.copyOf(iv, 8);

        tempKey = Arrays.copyOf(key, 8);
        int len = data.length;

        // Padding always adds at least one byte: 13 bytes give (13-5+8)/8 = 2 blocks, and 16 bytes
        // give (16+8)/8 = 3.
        int totalBlocks = (len + 8) / 8;
        int leftLen = data.length % 8;
        if (leftLen != 0) {
            totalBlocks = (len - leftLen + 8) / 8;
        }

        int i, j;
        byte[] dataEx = new byte[totalBlocks * 8];

        for (i = 0; i < len; i++)
            dataEx[i] = data[i];

        // The 0x80 marker follows the data; the remaining bytes stay zero.
        dataEx[len] = (byte) 0x80;

        for (i = 0; i < totalBlocks; i++) {
            byte[] block = Arrays.copyOfRange(dataEx, i * 8, i * 8 + 8);

            for (j = 0; j < 8; j++) {
                // 块操作
                blockKey[j] = (byte) (result[j] ^ block[j]);
            }

            // Each block is XORed with the previous result and encrypted under an 8-byte key,
            // which normalizeKey makes single DES.
            result = encrypt(tempKey, blockKey);
            if (result == null)
                return null;
        }

        // 如果密钥长度大于8 需要再次计算
        if (key.length > 8) {
            for (j = 0; j < 8; j++) {
                tempKey[j] = key[j + 8];
            }

            // Either the decrypt or the re-encrypt failing gives null.
            byte[] tempValue = decrypt(tempKey, result);
            if (tempValue != null) {
                tempKey = Arrays.copyOf(key, 8);

                result = encrypt(tempKey, tempValue);
                if (result == null)
                    return null;
            } else {
                return null;
            }

        }

        // Only the first 4 bytes of the final block form the MAC.
        return Arrays.copyOf(result, 4);
    }

}
