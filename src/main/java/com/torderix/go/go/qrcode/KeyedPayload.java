/*
 * Lays out a code signed over a service key, a time and a generation count. The caller must fill
 * genCount from encodeGenCount, sign buildContentHex, and then call buildHex.
 */
package com.torderix.go.go.qrcode;

import java.util.Date;

/** The service key, time (4) and how many codes the key made (2); then the signature. */
public class KeyedPayload extends AbstractQrCodeEncoder {
    public String keyHex;
    public Date createTime;
    public String genCount;
    public String signature;

    /**
     * The result is the genCount value; buildContentHex reads that field, not a number.
     */
    public String encodeGenCount(int count) {
        return toPaddedHex(count, 2);
    }

    public String buildContentHex() {
        // keyHex is added as it stands, so it must already be hex.
        return keyHex + toPaddedHex(toEpochSeconds(createTime), 4) + genCount;
    }

    @Override
    public String buildHex() {
        return buildContentHex() + signature;
    }
}
