/*
 * Profile for devices offering service 6e400001-b5a3-f393-e0a9-e50e24dcca9e, with 6e400002 for
 * writes and 6e400003 for notifications; firmware goes through ApduUpdater. Data is cut into
 * chunks by BlePacketSplitter, and each chunk is written in turn with retries.
 */
package ble.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import app.ble.BleController;
import app.ble.BlePacketSplitter;
import d.m.a.device.DeviceInterface;
import ble.ota.ApduUpdater;
import ble.ota.FirmwareUpdater;

import java.util.List;

public class MicrogigaProfile implements DeviceProfile {

    @Override
    public boolean matchesService(String serviceUuid) {
        return serviceUuid().equals(serviceUuid);
    }

    @Override
    public FirmwareUpdater createUpdater(Context context, DeviceInterface device, BleController connection) {
        return new ApduUpdater(context, device, connection);
    }

    @Override
    public boolean writeData(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        List<byte[]> lists = BlePacketSplitter.split(value);
        boolean flag = false;
        for (int i = 0; i < lists.size(); i++) {
            // Checked before each chunk, so null handles give false without any write.
            if (characteristic == null || bluetoothGatt == null) {
                return false;
            }
            characteristic.setValue(lists.get(i));
            flag = bluetoothGatt.writeCharacteristic(characteristic);
            // num is tested before it drops, so a refused chunk gets 3 more attempts 20 ms apart,
            // 4 in all.
            int num = 3;
            while (0 < num-- && !flag) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                flag = bluetoothGatt.writeCharacteristic(characteristic);
            }
            // A chunk that still fails stops the write, so a broken frame is not reported as sent.
            if (!flag) {
                return false;
            }
        }
        // Reached only when every chunk was accepted; if the splitter returns no chunks, flag
        // stays false.
        return flag;
    }


    @Override
    public String serviceUuid() {
        return "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    }

    @Override
    public String vendorName() {
        return "microgiga";
    }

    @Override
    public String writeUuid() {
        return "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    }

    @Override
    public String notifyUuid() {
        return "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    }

}
