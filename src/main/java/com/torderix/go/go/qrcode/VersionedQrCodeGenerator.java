package com.torderix.go.go.qrcode;

import android.text.TextUtils;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.go.QrCodeTimer;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodecHelper;

import java.util.Date;

/**
 * Builds a versioned payload from the QR version, the QR public key, a serial number and the
 * timer's create time. It adds a check code, computes the content hex, sets the header, and signs
 * the content hex with an empty key, since no key extractor is given. The signed payload is
 * encoded for the requested format, and any missing input or empty signature returns null.
 */
public class VersionedQrCodeGenerator extends AbstractQrCodeGenerator {

    @Override
    protected String buildQrCodeData(AccountInfo accountInfo, QrCodeParams params) {
        if (CheckUtil.isEmpty(accountInfo) || CheckUtil.isEmpty(params)) {
            return null;
        }

        QrCodeTimer timer = new QrCodeTimer(params);

        String qrcodePub = params.getQrcodePub();
        String cipherData = params.getCipherData();
        String keyInfoJson = params.getKeyInfoJson();
        String qrcodeFormat = params.getQrcodeFormat();

        Date createTime = timer.getCreateTime();
        // CodecHelper checks the create time before the null check, which returns null when the
        // time is missing.
        CodecHelper.checkTime(createTime, "");
        if (CheckUtil.isEmpty(createTime)) {
            return null;
        }

        VersionedPayload card = new VersionedPayload();

        String qrcodeVersion = params.getQrcodeVersion();
        // A missing version defaults to "0000". Two zeros are then appended, so "0102" becomes
        // "010200" and the default becomes "000000".
        if (!CheckUtil.isNotEmpty(qrcodeVersion)) {
            qrcodeVersion = "0000";
        }

        card.qrcodeVersion = qrcodeVersion + "00";

        card.qrcodePub = qrcodePub;

        // 序列号
        card.qrcodeNo = generateQrcodeNo(16);

        // 二维码生成时间
        card.createTime = createTime;
        // The check code is built after the version, serial number and create time are set, so it
        // can cover them.
        card.checkCode = card.buildCheckCode();

        String contentHex = card.buildContentHex();
        // The header is assigned after the content hex has been computed.
        card.header = card.buildHeader();
        // A null key extractor means signing uses an empty key, and cipherData names the signature
        // algorithm.
        card.signature =
                generateQrCodeContent(cipherData, keyInfoJson, contentHex, null);
        if (TextUtils.isEmpty(card.signature)) {
            return null;
        }
        return card.encodeSignature(qrcodeFormat);
    }

}
