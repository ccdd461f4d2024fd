package com.torderix.go.go.qrcode;

import android.text.TextUtils;
import android.util.Base64;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.go.KeyInfoResult;
import com.torderix.go.go.model.go.QrCodeTimer;
import com.torderix.go.go.queue.AccountLoggers;
import com.torderix.go.go.util.Base64Util;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodecHelper;
import com.torderix.go.go.util.HexUtil;

import java.util.Date;

/**
 * Builds and signs a payload that carries certificate data for a QR code. It checks that a service
 * provider id and certificate info are present, maps a "0100" certificate type to "0002", and adds
 * a serial number made of the time plus 18 random digits, a base fare, and create and expire
 * times. When the key info holds a public key, that key is added as hex. The content hex, which
 * includes the certificate info, is signed without a user key, and missing inputs are logged to
 * the account logger before null is returned.
 */
public class FzQrCodeGenerator extends AbstractQrCodeGenerator {

    @Override
    protected String buildQrCodeData(AccountInfo accountInfo, QrCodeParams params) {

        if (CheckUtil.isEmpty(accountInfo) || CheckUtil.isEmpty(params)) {
            return null;
        }

        QrCodeTimer timer = new QrCodeTimer(params);

        String certInfo = params.getQrcodePub();

        String cipherData = params.getCipherData();

        String keyInfoJson = params.getKeyInfoJson();

        String certType = params.getCertType();

        String qrcodeFormat = params.getQrcodeFormat();

        String serviceProviderId = params.getServiceProviderId();

        int baseFare = params.getBaseFare();

        Date createTime = timer.getCreateTime();
        // CodecHelper.checkTime runs before the null check, so it also receives a null create
        // time.
        CodecHelper.checkTime(createTime, "");
        if (CheckUtil.isEmpty(createTime)) {
            return null;
        }

        FzPayload card = new FzPayload();

        // The service provider id becomes the payload's criterionVersion. Without it the failure
        // is logged under this account and the method stops.
        if (TextUtils.isEmpty(serviceProviderId)) {
            AccountLoggers.getLogger(accountInfo).
                    logError("", "QrCodeGenerator", "generateOfflineQrCodeFZ", "criterionVersion为空");
            return null;
        }
        card.criterionVersion = serviceProviderId;

        if (TextUtils.isEmpty(certInfo)) {
            AccountLoggers.getLogger(accountInfo).
                    logError("", "QrCodeGenerator", "generateOfflineQrCodeFZ", "certInfo为空");
            return null;
        }

        // Only certType "0100" is mapped, to "0002". Any other value leaves the payload's own
        // default certType in place.
        if (CheckUtil.isEqual("0100", certType)) {
            card.certType = "0002";
        }
        card.certInfo = certInfo;

        // Type 32 appends 18 random digits to the formatted time.
        card.qrcodeNo = generateQrcodeNo(32);

        card.baseFare = baseFare;

        // 二维码生成时间
        card.createTime = createTime;

        // 二维码超时时间
        card.expireTime = timer.getExpireTime(createTime);

        // The key JSON is parsed here to read the public key, and generateQrCodeContent parses it
        // again to sign. An invalid key info stops the method before signing.
        KeyInfoResult keyInfo = KeyInfoResult.parse(keyInfoJson);
        if (!keyInfo.isValid()) {
            return null;
        }
        if (CheckUtil.isNotEmpty(keyInfo.getData().getPublicKey())) {
            card.publicKey = HexUtil.toHex(Base64Util.decode(keyInfo.getData().getPublicKey(), Base64.NO_WRAP));
        }
        String contentHex = card.buildContentHex(certInfo);
        // A null key extractor means the signature uses an empty key rather than a user key.
        card.signature =
                generateQrCodeContent(cipherData, keyInfoJson, contentHex, null);
        if (TextUtils.isEmpty(card.signature)) {
            return null;
        }

        return card.encodeSignature(qrcodeFormat);
    }

}
