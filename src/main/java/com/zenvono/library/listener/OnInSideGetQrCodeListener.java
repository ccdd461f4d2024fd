package com.zenvono.library.listener;

/** Hears the library's own code request to the gateway. */
public interface OnInSideGetQrCodeListener {
    void onGetQrCodeLoaingShow();

    void onGetQrCodeLoaingDismiss();

    void OnBlueToothQrGetCodeError(String errCode, String errMsg);
}
