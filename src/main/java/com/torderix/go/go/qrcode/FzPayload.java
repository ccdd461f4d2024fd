/*
 * Lays out an FZ-style QR code as one uppercase hex string. The caller fills the public fields,
 * signs the hex from buildContentHex, stores the result in signature, and then calls buildHex.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/**
 * Criterion version, cert type (2), serial (32 digits), base fare (2), created and expires (4
 * each), the certificate and the user's public key; then the signature.
 */
public class FzPayload extends AbstractQrCodeEncoder {
    public String criterionVersion;
    public String certType = "0001";
    public String certInfo;
    public String qrcodeNo;
    public int baseFare;
    public Date createTime;
    public Date expireTime;
    public String publicKey = "";
    public String signature;

    public String buildContentHex(String cert) {
        // The certificate arrives as Base64 and is turned into hex here. Because publicKey
        // defaults to "", the content can be built before any user key is known.
        return HexUtil.ofText(criterionVersion) + certType + AbstractQrCodeGenerator.padLeft(qrcodeNo, 32)
                + toPaddedHex(baseFare, 2) + toPaddedHex(toEpochSeconds(createTime), 4)
                + toPaddedHex(toEpochSeconds(expireTime), 4) + HexUtil.toHex(Base64.decode(cert, Base64.NO_WRAP)) + publicKey;
    }

    @Override
    public String buildHex() {
        // Rebuilds the content from certInfo, so the signature must have been made over
        // buildContentHex(certInfo) for the two to match.
        return buildContentHex(certInfo) + signature;
    }
}
