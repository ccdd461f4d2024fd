/*
 * A way to make a QR code for an account from the given request parameters.
 */
package com.torderix.go.go.qrcode;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeInfo;
import com.torderix.go.go.model.QrCodeParams;

public interface QrCodeService {
    QrCodeInfo createQrCode(AccountInfo accountInfo, QrCodeParams params);
}
