package com.zenvono.library.ble;

/**
 * Posted 1.5 s after a gate handshake hid the code: shows it again, so that a gate that paired but
 * sent no packet does not leave the rider without a code.
 */
class ReshowQrCodeTask implements Runnable {
    final WriteRequestTask writeRequestTask;

    ReshowQrCodeTask(WriteRequestTask writeRequestTask) {
        this.writeRequestTask = writeRequestTask;
    }

    @Override
    public void run() {
        writeRequestTask.callback.sender.qrCodeListener.OnBlueToothQrCodeVisible();
    }
}
