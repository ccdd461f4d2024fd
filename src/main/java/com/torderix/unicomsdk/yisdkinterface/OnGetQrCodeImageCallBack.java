/*
 * The host implements this, and one of its two methods gives a request's outcome.
 */
package com.torderix.unicomsdk.yisdkinterface;

import com.torderix.unicomsdk.yientity.IQrCodeResult;

/** Where getQRCode answers: the code's image, or why there is none. */
public interface OnGetQrCodeImageCallBack {
    void onSuccess(IQrCodeResult result);

    void onFail(String code, String msg);
}
