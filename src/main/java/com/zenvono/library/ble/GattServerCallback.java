/*
 * Receives the GATT server's callbacks for BleQrCodeSender and works directly on its fields. Read
 * requests get the current reply value, write requests move to the main looper as
 * WriteRequestTask, a disconnect clears the session flags, and a newly added service either starts
 * advertising or triggers a full rebuild.
 */
package com.zenvono.library.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import com.zenvono.library.log.LogUtil;
import com.zenvono.library.log.MpassMonitorUtil;
import com.zenvono.library.util.HexUtils;

import java.util.Iterator;
import java.util.UUID;

/**
 * Holds only the sender; all session state lives there.
 */
class GattServerCallback extends BluetoothGattServerCallback {
    final BleQrCodeSender sender;

    GattServerCallback(BleQrCodeSender sender) {
        this.sender = sender;
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        // Answers with GATT_SUCCESS and the characteristic's current value, which is
        // the last reply set for the gate.
        sender.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        LogUtil.e("SHBle128", "闸机发过来的数据: " + HexUtils.bytesToHex(value));
        // Callbacks arrive on a Bluetooth binder thread, so each write is posted to the main
        // looper with its bytes and device and handled there in arrival order; no sendResponse is
        // made for writes.
        new Handler(this.sender.activity.getMainLooper()).post(new WriteRequestTask(this, value, device));
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.i("SHBle128", "有设备成功连接本机 设备信息:" + device.getAddress() + "," + device.getName() + "," + device.getType());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.i("SHBle128", "与设备的连接已断开 设备信息:" + device.getAddress() + "," + device.getName() + "," + device.getType());
            // Clearing these lets refresh checks and advertising restarts run again and drops any
            // partly received record; connectedDevice keeps the old device.
            this.sender.connected = false;
            this.sender.receivingData = false;
        }

    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        super.onServiceAdded(status, service);
        // More than one service with this UUID makes the server get
        // closed and rebuilt through checkBluetoothSupport. Exactly one starts advertising.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogUtil.i("SHBle128", "广播服务添加成功 " + service.getUuid().toString() + " status: success service个数:" + this.sender.gattServer.getServices().size());
            // Counts services on the server that carry the shared service UUID.
            int count = 0;
            Iterator<BluetoothGattService> iterator = this.sender.gattServer.getServices().iterator();
            while(iterator.hasNext()) {
                BluetoothGattService item = iterator.next();
                if (UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB").equals(item.getUuid())) {
                    ++count;
                }
            }
            if (count > 1) {
                LogUtil.e("SHBle128", "诡异的问题：存在" + count + "个相同的服务");
                MpassMonitorUtil.reportError(MpassMonitorUtil.ErrorCode.Error21002.getErrorCode());
                this.sender.gattServer.clearServices();
                this.sender.gattServer.close();
                this.sender.gattServer = null;
                // Recovery reruns the whole support check, which reopens a server and adds the
                // service again through showQrCode.
                this.sender.checkBluetoothSupport();
            } else {
                this.sender.scheduleAdvertising();
            }
        } else {
            LogUtil.i("SHBle128", "广播服务添加失败");
            // A failed add reports advertise state 7, the same state as setup errors in
            // startGattServer.
            this.sender.bluetoothListener.OnBlueToothAdvertiseStateChange(7);
        }

    }
}
