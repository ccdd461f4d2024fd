/*
 * Builds a key-based payload for a QR code and signs it, but only when cipher data is supplied.
 * The payload carries the decoded QR public key as hex, the timer's create time, and a per-account
 * generation count read from DataHelper. Its content hex is signed through generateQrCodeContent,
 * with the user key as the signing key, and the signature is then encoded for the requested
 * format. Every failure path returns null, and createQrCode turns that null into a null
 * QrCodeInfo.
 */
package com.torderix.go.go.qrcode;

import android.text.TextUtils;
import android.util.Base64;

import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.KeyInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.go.QrCodeTimer;
import com.torderix.go.go.util.Base64Util;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.HexUtil;

import java.util.Date;

public class ConditionalQrCodeGenerator extends AbstractQrCodeGenerator {

    /**
     * Passed as the key extractor, so the signature uses the key info's user key.
     */
    private static String extractValue(KeyInfo keyInfo) {
        return keyInfo.getUserKey();
    }

    @Override
    protected String buildQrCodeData(AccountInfo accountInfo, QrCodeParams params) {
        if (CheckUtil.isEmpty(accountInfo)
                || CheckUtil.isEmpty(params)) {
            return null;
        }

        QrCodeTimer timer = new QrCodeTimer(params);

        String qrcodePubKey = params.getQrcodePub();
        String cipherData = params.getCipherData();
        String qrcodeFormat = params.getQrcodeFormat();

        Date createTime = timer.getCreateTime();

        // The create time comes from the QrCodeTimer built from params. Without it no payload can
        // be dated, so the method gives up.
        if (CheckUtil.isEmpty(createTime)) {
            return null;
        }

        KeyedPayload card = new KeyedPayload();

        // The QR public key arrives as Base64 text, is decoded without wrapping, and is stored as
        // hex.
        card.keyHex =
                HexUtil.toHex(Base64Util.decode(qrcodePubKey,
                        Base64.NO_WRAP));

        // 二维码生成时间
        card.createTime = createTime;

        // 二维码生成次数
        card.genCount = card.encodeGenCount(DataHelper.getQrCodeGenCount(accountInfo.getQrKey()));

        String contentHex =
                card.buildContentHex();

        // cipherData is passed on as the signature algorithm. If it is empty, nothing is signed
        // and the method returns null.
        if (!"".equals(cipherData)) {
            card.signature =
                    generateQrCodeContent(cipherData, params.getKeyInfoJson(), contentHex, ConditionalQrCodeGenerator::extractValue);
            if (TextUtils.isEmpty(card.signature)) {
                return null;
            }

            // The signature has been stored on the payload, so the encoder's buildHex() can
            // include it before the format decides between raw hex and Base64.
            return card.encodeSignature(qrcodeFormat);
        }

        return null;
    }
}
