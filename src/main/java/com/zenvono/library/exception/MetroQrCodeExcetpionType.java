package com.zenvono.library.exception;

/** Why a code can't be used: refresh from the server, refresh but show meanwhile, phone clock, bad data. */
public enum MetroQrCodeExcetpionType {
    QRCODE_REFERSH(1), QRCODE_REFERSH_SHOW_QRCODE(2), QRCODE_PHONE_TIME_ERROR(3), QRCODE_DATA_ERROR(4);

    private final int code;

    MetroQrCodeExcetpionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
