/*
 * Builds the NJ metro code in steps that depend on each other. buildContentHex needs the user id
 * and fills userHex. buildBody reads userHex, so it must come after. The caller then sets content,
 * calls buildPayloadHex into payloadHex, fills crc, and calls buildHex.
 */
package com.torderix.go.go.qrcode;

import android.util.Base64;

import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/**
 * Body: user, time (4), certificate. The code is its length (2) and prefix + body + signature,
 * then a CRC-32 (4) of that.
 */
public class NjMetroPayload extends AbstractQrCodeEncoder {
    public final String prefix = "4E4A";
    public String certInfo;
    public Date createTime;
    public String signature;
    public String content;
    public String payloadHex;
    public String crc;
    private String userHex;

    public String buildContentHex(String userId) {
        // The user id is written as UTF-8 hex with a one-byte byte count in front. For example,
        // "abc" gives six hex chars, so the count is 3.
        userHex = toPaddedHex(HexUtil.ofText(userId).length() / 2, 1) + HexUtil.ofText(userId);
        return prefix + buildBody();
    }

    public String buildBody() {
        // If userHex has not been set yet, string concatenation writes the text "null" in its
        // place.
        return userHex + toPaddedHex(toEpochSeconds(createTime), 4) + HexUtil.toHex(Base64.decode(certInfo, Base64.NO_WRAP));
    }

    public String buildPayloadHex() {
        // content must be hex, so half its length is its byte count. That count is written as two
        // bytes.
        return toPaddedHex(content.length() / 2, 2) + content;
    }

    @Override
    public String buildHex() {
        // payloadHex and crc are added exactly as the caller left them.
        return payloadHex + crc;
    }
}
