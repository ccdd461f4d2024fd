/*
 * Builds the header-02 layout. header must be set from buildHeader before buildContentHex, and
 * signature must be set before buildHex.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/** Header 02 and the provider id (8 digits); then public key, time (4) and the signature. */
public class SimplePayload extends AbstractQrCodeEncoder {
    public String serviceProviderId;
    public String qrcodePub;
    public Date createTime;
    public String header;
    public String signature;

    public String buildHeader() {
        // The provider id is padded to 8 characters and written as it is, not turned into hex.
        return "02" + AbstractQrCodeGenerator.padLeft(serviceProviderId, 8);
    }

    public String buildContentHex() {
        // Unlike PlainPayload, the public key comes before the time.
        return header + HexUtil.toHex(Base64.decode(qrcodePub, Base64.NO_WRAP)) + toPaddedHex(toEpochSeconds(createTime), 4);
    }

    @Override
    public String buildHex() {
        return buildContentHex() + signature;
    }
}
