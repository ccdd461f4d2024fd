/*
 * Builds the header-03 layout. Call prepare to pad qrcodeNo and store buildHeader in header. Then
 * sign buildContentHex(qrcodePub) and set signature before buildHex.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/** Header 03 and provider; serial number (16 digits), time (4), public key; the signature. */
public class StandardPayload extends AbstractQrCodeEncoder {
    public String serviceProviderId;
    public String qrcodePub;
    public String qrcodeNo;
    public Date createTime;
    public String header;
    public String signature;

    /** Brings the serial number to 16 digits. */
    public void prepare() {
        // This changes the field in place. buildContentHex uses qrcodeNo as given, so a missing
        // prepare leaves the serial unpadded.
        qrcodeNo = AbstractQrCodeGenerator.padLeft(qrcodeNo, 16);
    }

    public String buildHeader() {
        // The provider id becomes UTF-8 hex with no length byte, unlike the header-01 layout.
        return "03" + HexUtil.ofText(serviceProviderId);
    }

    public String buildContentHex(String publicKey) {
        return header + qrcodeNo + toPaddedHex(toEpochSeconds(createTime), 4)
                + HexUtil.toHex(Base64.decode(publicKey, Base64.NO_WRAP));
    }

    @Override
    public String buildHex() {
        // Passes qrcodePub, so the signed content must also have been built from qrcodePub.
        return buildContentHex(qrcodePub) + signature;
    }
}
