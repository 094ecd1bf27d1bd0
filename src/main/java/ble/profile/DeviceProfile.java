/*
 * Describes one kind of BLE device: its service, write and notify characteristic UUIDs, a vendor
 * name, how raw data is written, and which FirmwareUpdater updates its firmware.
 */
package ble.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import app.ble.BleController;
import d.m.a.device.DeviceInterface;
import ble.ota.FirmwareUpdater;

public interface DeviceProfile {

    String serviceUuid();

    String writeUuid();

    String notifyUuid();
    String vendorName();

    boolean matchesService(String serviceUuid);
    FirmwareUpdater createUpdater(Context context, DeviceInterface device, BleController connection);

    boolean writeData(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value);
}
