package com.zenvono.library.listener;

/** Set by a host that fetches codes itself; it answers with BleQrCodeSender.onServerQrCode. */
public interface OnOutSideGetQrCodeListener {
    void getQrCode(int refreshType, boolean refreshByServer);
}
