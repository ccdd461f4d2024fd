package com.torderix.go.go.qrcode;

import android.text.TextUtils;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.KeyInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.model.go.QrCodeTimer;
import com.torderix.go.go.queue.AccountLoggers;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.CodecHelper;
import com.torderix.go.go.util.CrcUtil;
import com.torderix.go.go.util.HexUtil;
import com.torderix.go.go.util.Logger;

import java.util.Date;

/**
 * Builds and signs a payload carrying certificate data, then frames it with a CRC32 checksum. The
 * content hex is built from the account's user id and signed with the user key. After signing, the
 * prefix, body and signature are joined into the content, turned into payload hex, and
 * checksummed. An empty certificate info is logged to the account logger and returns null, and so
 * does an empty signature.
 */
public class NjMetroQrCodeGenerator extends AbstractQrCodeGenerator {

    private static String extractValue(KeyInfo keyInfo) {
        return keyInfo.getUserKey();
    }

    @Override
    protected String buildQrCodeData(AccountInfo accountInfo, QrCodeParams params) {
        if (CheckUtil.isEmpty(accountInfo) || CheckUtil.isEmpty(params)) {
            return null;
        }

        QrCodeTimer timer = new QrCodeTimer(params);

        String certInfo = params.getQrcodePub();
        String cipherData = params.getCipherData();
        String keyInfoJson = params.getKeyInfoJson();
        String qrcodeFormat = params.getQrcodeFormat();

        Date createTime = timer.getCreateTime();

        CodecHelper.checkTime(createTime, "");
        if (CheckUtil.isEmpty(createTime)) {
            return null;
        }

        NjMetroPayload card = new NjMetroPayload();

        // Certificate info is required. Its absence is logged under this account's logger before
        // the method returns null.
        if (TextUtils.isEmpty(certInfo)) {
            AccountLoggers.getLogger(accountInfo)
                    .logError("", "QrCodeGenerator", "generateOfflineQrCodeNJMetro", "certInfo为空");
            return null;
        }
        card.certInfo = certInfo;

        // 二维码生成时间
        card.createTime = createTime;

        // The content signed here is built from the account's user id, so accountInfo must carry
        // one.
        String contentHex = card.buildContentHex(accountInfo.getUserId());
        card.signature =
                generateQrCodeContent(cipherData,
                        keyInfoJson, contentHex, NjMetroQrCodeGenerator::extractValue);
        // The framed content, the payload hex and the CRC are all built before the signature is
        // checked, so they are computed even when signing failed and null is then returned.
        card.content = card.prefix + card.buildBody() + card.signature;
        card.payloadHex = card.buildPayloadHex();
        // CRC32 is taken over the bytes of the payload hex and padded to at least eight hex
        // digits.
        card.crc = toPaddedHex(CrcUtil.crc32(HexUtil.toBytes(card.payloadHex)), 4);
        Logger.d("" + card.payloadHex);
        Logger.d("" + card.crc);
        if (TextUtils.isEmpty(card.signature)) {
            return null;
        }

        // encodeSignature uses the payload's buildHex(), so the payload hex and CRC set above are
        // available to it.
        return card.encodeSignature(qrcodeFormat);
    }
}
