package com.torderix.go.go.qrcode;

import android.text.TextUtils;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.KeyInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.go.QrCodeTimer;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodecHelper;

import java.util.Date;

/**
 * Builds a payload from the service provider id, the QR public key and the timer's create time,
 * then signs its content hex with the key info's user key. The header is built before the content
 * hex, and the signature is then encoded for the requested format. A missing account or params, a
 * missing create time, or an empty signature returns null.
 */
public class PlainQrCodeGenerator extends AbstractQrCodeGenerator {
    /**
     * Used as the key extractor, so the signing key is the user key.
     */
    private static String extractValue(KeyInfo keyInfo) {
        return keyInfo.getUserKey();
    }

    @Override
    protected String buildQrCodeData(AccountInfo accountInfo, QrCodeParams params) {
        if (CheckUtil.isEmpty(accountInfo) || CheckUtil.isEmpty(params)) {
            return null;
        }
        QrCodeTimer timer = new QrCodeTimer(params);

        String serviceProviderId = params.getServiceProviderId();

        String qrcodePub = params.getQrcodePub();

        String cipherData = params.getCipherData();

        String keyInfoJson = params.getKeyInfoJson();

        String qrcodeFormat = params.getQrcodeFormat();

        Date createTime = timer.getCreateTime();
        // CodecHelper checks the create time first. A null create time still ends the method with
        // null.
        CodecHelper.checkTime(createTime, "");
        if (CheckUtil.isEmpty(createTime)) {
            return null;
        }

        PlainPayload card = new PlainPayload();
        card.serviceProviderId = serviceProviderId;
        card.qrcodePub = qrcodePub;
        card.createTime = createTime;
        // The header is set before buildContentHex is called, in case the content hex includes it.
        card.header = card.buildHeader();
        String contentHex = card.buildContentHex();

        // cipherData is passed as the signature algorithm. An empty result from key parsing or
        // signing leaves the signature empty, which ends the method.
        card.signature = generateQrCodeContent(cipherData,
                keyInfoJson, contentHex, PlainQrCodeGenerator::extractValue);
        if (TextUtils.isEmpty(card.signature)) {
            return null;
        }
        // Format "03" returns the payload hex directly, and other formats return it as Base64.
        return card.encodeSignature(qrcodeFormat);
    }
}
