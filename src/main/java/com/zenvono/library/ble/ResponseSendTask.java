/*
 * Sends the verdict on a completed 60-byte gate record, running on the main looper after
 * WriteRequestTask builds the reply. A FAILURE type is written to the read characteristic,
 * notified to the gate and followed by a fresh code check; type 0 goes to sendGateResponse with
 * the buffered record.
 */
package com.zenvono.library.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.zenvono.library.log.LogUtil;
import com.zenvono.library.log.MpassMonitorUtil;
import com.zenvono.library.util.BleResponseCode;
import com.zenvono.library.util.HexUtils;

import java.util.UUID;

class ResponseSendTask implements Runnable {

    final byte[] reply;
    /**
     * Byte 3 of the reply, as read by WriteRequestTask.
     */
    final byte type;

    final WriteRequestTask writeRequestTask;

    ResponseSendTask(WriteRequestTask writeRequestTask, byte type, byte[] reply) {
        this.writeRequestTask = writeRequestTask;
        this.type = type;
        this.reply = reply;
    }

    @Override
    public void run() {
        BleQrCodeSender sender = writeRequestTask.callback.sender;
        // Returns when stop or Bluetooth-off has closed the server since the task was posted.
        if (sender.gattServer == null) {
            return;
        }

        if (type == BleResponseCode.FAILURE) {
            BluetoothGattCharacteristic readCharacteristic = sender.gattServer
                    .getService(UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB"))
                    .getCharacteristic(UUID.fromString("00002AF0-0000-1000-8000-00805F9B34FB"));

            readCharacteristic.setValue(reply);
            LogUtil.i("SHBle128", "发送错误32应答码数据:" + HexUtils.bytesToHex(reply));
            if (sender.gattServer.notifyCharacteristicChanged(writeRequestTask.device, readCharacteristic, false)) {
                MpassMonitorUtil.reportErrorReply(HexUtils.bytesToHex(reply));
                LogUtil.i("SHBle128", "发送错误32成功");
            } else {
                LogUtil.e("SHBle128", "发送错误32失败");
            }
            // After an error reply the loaded code is checked again, which may show the default
            // image and request a new one.
            sender.checkQrCode();
        }

        if (type == 0) {
            // packetBuffer still holds the record, because resetting packetOffset does not clear
            // its bytes.
            sender.sendGateResponse(writeRequestTask.device, sender.packetBuffer, reply);
        }

    }
}
