/*
 * Handles one write from a gate on the main looper. A 7- or 8-byte frame with a matching length
 * header and command byte is a pairing request: it marks the gate connected, hides the code
 * briefly, schedules the non-BOM disconnect and notifies the auth reply. Other writes are appended
 * to the sender's 60-byte buffer only after that reply went out, and a full buffer is verified and
 * handed to ResponseSendTask.
 */
package com.zenvono.library.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.zenvono.library.log.LogUtil;
import com.zenvono.library.log.MpassMonitorUtil;
import com.zenvono.library.util.HexUtils;

import java.util.Date;
import java.util.UUID;

class WriteRequestTask implements Runnable {
    final byte[] data;
    final BluetoothDevice device;
    final GattServerCallback callback;

    WriteRequestTask(GattServerCallback callback, byte[] data, BluetoothDevice device) {
        this.callback = callback;
        this.data = data;
        this.device = device;
    }

    @Override
    public void run() {
        BleQrCodeSender sender = callback.sender;
        // The server may have been closed after this write was posted.
        if (sender.gattServer == null) {
            return;
        }

        // The first two bytes are a big-endian length not counting themselves; for example 00 05
        // gives 5 + 2 = 7, which must equal the write length, and byte 2 must be 51. A 7- or
        // 8-byte write that fails this is dropped, never buffered.
        if (data.length == 7 || data.length == 8) {
            byte[] head = new byte[2];
            head[0] = data[0];
            head[1] = data[1];
            int dynamicLength = Integer.parseInt(HexUtils.bytesToHex(head), 16);
            dynamicLength += 2;

            if (dynamicLength == data.length && data[2] == 51) {
                sender.isBom = false;
                // Byte 7 set to 1 on an 8-byte frame marks a BOM, which keeps the link open past
                // the 3000 ms check.
                if (data.length == 8 && data[7] == 1) {
                    sender.isBom = true;
                }
                sender.connectedDevice = device;
                sender.connected = true;

                sender.connectTime = new Date();
                MpassMonitorUtil.reportGateConnect(HexUtils.bytesToHex(data));
                if (sender.handler != null && sender.connectionCheckTask != null) {
                    sender.handler.postDelayed(sender.connectionCheckTask, 3000L);
                }

                // The code is hidden at once and ReshowQrCodeTask is posted for 1500 ms later.
                sender.qrCodeListener.OnBlueToothQrCodeInVisible();
                new Handler(sender.activity.getMainLooper()).postDelayed(new ReshowQrCodeTask(this), 1500L);

                try {
                    BluetoothGattCharacteristic readCharacteristic = sender.gattServer.getService(UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB")).getCharacteristic(UUID.fromString("00002AF0-0000-1000-8000-00805F9B34FB"));
                    // verifyPairingResponse builds the auth reply from the frame and the BOM flag;
                    // any exception here, including a missing service, ends the link through
                    // disconnectGate.
                    byte[] replyData = MetroQrCodeOperator.verifyPairingResponse(sender.isBom, data);
                    readCharacteristic.setValue(replyData);
                    LogUtil.i("SHBle128", "蓝牙双向认证成功");
                    if (sender.gattServer.notifyCharacteristicChanged(device, readCharacteristic, false)) {

                        MpassMonitorUtil.reportAuthCode(HexUtils.bytesToHex(replyData));
                        // Collection starts only once the gate has been sent the auth reply; if
                        // the notify fails, data writes keep being ignored.
                        sender.packetOffset = 0;
                        sender.receivingData = true;
                        LogUtil.i("SHBle128", "发送账户认证码给闸机成功 " + HexUtils.bytesToHex(replyData));
                    } else {
                        LogUtil.e("SHBle128", "发送账户认证码给闸机失败");
                    }
                } catch (Exception e) {
                    LogUtil.e("SHBle128", "蓝牙双向认证失败" + ":" + e.getMessage());
                    sender.disconnectGate();
                }
            }
        } else if (sender.receivingData) {

            // A chunk that would pass 60 bytes drops the whole record; for example, at offset 40 a
            // 25-byte chunk is more than the 20 bytes left.
            if (data.length > sender.packetBuffer.length - sender.packetOffset) {
                LogUtil.e("SHBle128", "31数据包长度异常超过60字节  长度:" + (sender.packetOffset + data.length));
                sender.packetOffset = 0;
                sender.receivingData = false;
                return;
            }
            System.arraycopy(data, 0, sender.packetBuffer, sender.packetOffset, data.length);
            sender.packetOffset += data.length;
            // Exactly 60 bytes completes the record. The reply type is byte 3 of the built reply,
            // the index is reset, and sending is posted as a separate main-looper task.
            if (sender.packetOffset >= 60) {
                if (sender.packetOffset > 60) {
                    LogUtil.e("SHBle128", "31数据包长度异常超过60字节  长度:" + sender.packetBuffer.length);
                } else {
                    LogUtil.i("SHBle128", "31数据包已完整:" + HexUtils.bytesToHex(sender.packetBuffer) + ",长度:" + sender.packetBuffer.length);
                    MpassMonitorUtil.reportGateData(HexUtils.bytesToHex(sender.packetBuffer));
                    byte[] replyData = MetroQrCodeOperator.verifyAndBuild31Response(sender.packetBuffer);
                    byte type = replyData[3];
                    sender.packetOffset = 0;
                    sender.receivingData = false;
                    new Handler(sender.activity.getMainLooper()).post(new ResponseSendTask(this, type, replyData));
                }
            }
        }
    }
}
