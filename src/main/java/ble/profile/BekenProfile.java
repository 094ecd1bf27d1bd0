/*
 * Profile for devices offering service ff12. It supplies OtaDownloader as the firmware updater,
 * names ff03 for writes and ff02 for notifications, and writes data in a single characteristic
 * write.
 */
package ble.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import app.ble.BleController;
import d.m.a.device.DeviceInterface;
import ble.ota.FirmwareUpdater;
import ble.ota.OtaDownloader;

public class BekenProfile implements DeviceProfile {

    @Override
    public boolean matchesService(String serviceUuid) {
        return serviceUuid().equals(serviceUuid);
    }

    @Override
    public FirmwareUpdater createUpdater(Context context, DeviceInterface device, BleController connection) {
        return new OtaDownloader(context, device, connection);
    }

    @Override
    public boolean writeData(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    @Override
    public String serviceUuid() {
        return "0000ff12-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String vendorName() {
        return "beken";
    }

    @Override
    public String notifyUuid() {
        return "0000ff02-0000-1000-8000-00805f9b34fb";
    }
    @Override
    public String writeUuid() {
        return "0000ff03-0000-1000-8000-00805f9b34fb";
    }

}
