/*
 * Signs and verifies hex-encoded content with RSA after prefixing the content with a service key's
 * UTF-8 bytes; both directions build the same byte array, so a signature from signHex verifies
 * only with the same key string.
 */
package com.torderix.go.go.util.crypto;

import com.torderix.go.go.util.HexUtil;
import com.torderix.go.go.util.RsaUtil;

import java.nio.charset.StandardCharsets;

/** Signs hex content together with a service key (key bytes, then content), as hex. */
public class SignHelper {
    private static final SignHelper INSTANCE = new SignHelper();

    public static SignHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Example: key "ab" and content "0102" give the four bytes 0x61 0x62 0x01 0x02.
     */
    private static byte[] keyed(String contentHex, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] c = HexUtil.toBytes(contentHex);
        byte[] all = new byte[k.length + c.length];
        System.arraycopy(k, 0, all, 0, k.length);
        System.arraycopy(c, 0, all, k.length, c.length);
        return all;
    }

    public String signHex(String contentHex, String key, String publicKey, String privateKey) {
        return HexUtil.toHex(RsaUtil.sign(keyed(contentHex, key), privateKey));
    }

    public boolean verifyHex(String contentHex, String key, String publicKey, String signHex) {
        // The signature arrives as hex and is turned back into bytes before RsaUtil.verify.
        return RsaUtil.verify(keyed(contentHex, key), HexUtil.toBytes(signHex), publicKey);
    }
}
