package com.zenvono.library.listener;

public interface OnBlueToothListener {
    /** 1 started; 2-6 the AdvertiseCallback failure codes 1-5; 7 the GATT service could not be set up. */
    void OnBlueToothAdvertiseStateChange(int state);

    /** 1 on, 2 failed to turn on, 3 off. */
    void OnBlueToothStateChange(int state);
}
