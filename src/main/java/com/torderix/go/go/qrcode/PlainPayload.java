/*
 * Builds the header-01 layout. The caller calls buildHeader and stores the result in header, then
 * signs buildContentHex and stores signature before buildHex.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/** Header 01, provider length and id; then time (4), public key and the signature. */
public class PlainPayload extends AbstractQrCodeEncoder {
    public String serviceProviderId;
    public String qrcodePub;
    public Date createTime;
    public String header;
    public String signature;

    public String buildHeader() {
        String id = HexUtil.ofText(serviceProviderId);
        // The id is written as UTF-8 hex with a one-byte byte count in front. For example, "AB"
        // becomes 4142 with a count of 2.
        return "01" + toPaddedHex(id.length() / 2, 1) + id;
    }

    public String buildContentHex() {
        // The time comes before the public key here. The public key is decoded from Base64 into
        // hex.
        return header + toPaddedHex(toEpochSeconds(createTime), 4) + HexUtil.toHex(Base64.decode(qrcodePub, Base64.NO_WRAP));
    }

    @Override
    public String buildHex() {
        return buildContentHex() + signature;
    }
}
