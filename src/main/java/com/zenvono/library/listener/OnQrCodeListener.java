package com.zenvono.library.listener;

public interface OnQrCodeListener {
    void OnBlueToothQrCodeShowDefault();

    void OnBlueToothQrCodeInVisible();

    void OnBlueToothQrCodeVisible();

    void phoneTimeValidateError();

    void QRCodeTimeComeError();

    /** direction: 1 entered, 0 or 2 not. */
    void showQrCode(String qrCodeHex, byte[] png, int direction);

    void createQrCodeError();

    void OnDayTicketWithMaglev();

    /** vehicleType 1 metro, 2 maglev; direction 1 in, 2 out. */
    void OpenDoorSuccess(String cardType, int vehicleType, String inStationName, String inStationNo, String inGateNo,
                         String inTime, String outStationName, String outStationNo, String outGateNo, String outTime,
                         int direction, boolean isMaglev);
}
