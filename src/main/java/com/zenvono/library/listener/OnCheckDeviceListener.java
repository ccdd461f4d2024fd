package com.zenvono.library.listener;

public interface OnCheckDeviceListener {
    /** 0 supported; 1 below Lollipop, 2 no Bluetooth, 3 Bluetooth off, 4 no BLE, 5 no advertiser, 6 NFC on. */
    void OnCheckDevice(int state);
}
