/*
 * Builds the header-04 layout, whose header holds the length of the content. The calls must run in
 * order: buildCheckCode into checkCode, then buildHeader into header, then sign and set signature,
 * then buildHex. buildHeader measures the full content, check code included.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.CrcUtil;
import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/**
 * Header 04 and content length (2); content: version, serial (8 digits), time from 2000 (4), a
 * check code of version and serial (2), public key; then the signature.
 */
public class VersionedPayload extends AbstractQrCodeEncoder {
    public String qrcodeVersion;
    public String qrcodePub;
    public String qrcodeNo;
    public Date createTime;
    public String checkCode;
    public String header;
    public String signature;

    public String buildCheckCode() {
        // Runs CRC-32 over the version and padded serial as bytes. Only the low 16 bits are kept,
        // written as two bytes. qrcodeVersion must be even-length hex for HexUtil.toBytes to read
        // it.
        return toPaddedHex(CrcUtil.crc32(HexUtil.toBytes(qrcodeVersion + AbstractQrCodeGenerator.padLeft(qrcodeNo, 8))) & 0xFFFF, 2);
    }

    public String buildContentHex() {
        return qrcodeVersion + AbstractQrCodeGenerator.padLeft(qrcodeNo, 8) + toPaddedHex(toEncodedTime(createTime), 4)
                + checkCode + HexUtil.toHex(Base64.decode(qrcodePub, Base64.NO_WRAP));
    }

    public String buildHeader() {
        // Measures the content by building it. If checkCode is unset at that point, the text
        // "null" is counted instead. For example, 100 hex chars give 50 in the two-byte length.
        return "04" + toPaddedHex(buildContentHex().length() / 2, 2);
    }

    @Override
    public String buildHex() {
        return header + buildContentHex() + signature;
    }
}
